package com.torlarex.common;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives activity-recognition results and broadcasts them as "ACTIVITY_RECOGNIZED" with extra
 * "PREDICTION": each probable activity as "name:confidence,", most probable first (e.g.
 * "walking:80,still:15,"), which the tracking service reads.
 */
public class ActivityRecognizedService extends IntentService {

    public ActivityRecognizedService() {
        super("ActivityRecognizedService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ActivityRecognitionResult.hasResult(intent)) return;
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        if (result == null) return;
        StringBuilder prediction = new StringBuilder();
        DetectedActivity mostProbable = result.getMostProbableActivity();
        prediction.append(getActivityName(mostProbable.getType())).append(":").append(mostProbable.getConfidence()).append(",");
        for (DetectedActivity activity : result.getProbableActivities()) {
            if (activity.getType() == mostProbable.getType()) continue;
            prediction.append(getActivityName(activity.getType())).append(":").append(activity.getConfidence()).append(",");
        }
        Log.e("Recognition: ", prediction.toString());
        Intent broadcast = new Intent("ACTIVITY_RECOGNIZED");
        broadcast.setPackage(getPackageName());
        broadcast.putExtra("PREDICTION", prediction.toString());
        sendBroadcast(broadcast);
    }

    private String getActivityName(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return "vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "bicycle";
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
            case DetectedActivity.RUNNING:
                return "walking";
            case DetectedActivity.STILL:
                return "still";
            case DetectedActivity.TILTING:
                return "tilting";
            default:
                return "unknown";
        }
    }
}
