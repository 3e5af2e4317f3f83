/*
 * Keeps one process-wide Play services client that asks for the user's physical activity to be
 * reported to ActivityRecognizedService. Calling start builds a new instance, and its constructor
 * connects at once. The connection callback then registers the periodic update request, and
 * suspension or failure reconnects the same client. The static instance is the only shared state,
 * and each start disconnects the client it replaces.
 */
package com.torlarex.common;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class ActivityRecognitionAssistant implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private final Context mContext;
    private final GoogleApiClient mApiClient;
    private static ActivityRecognitionAssistant sInstance;


    public ActivityRecognitionAssistant(final Context context) {
        mContext = context;
        mApiClient = new GoogleApiClient.Builder(context).addApi(ActivityRecognition.API)
                .addConnectionCallbacks(ActivityRecognitionAssistant.this)
                .addOnConnectionFailedListener(ActivityRecognitionAssistant.this).build();
        mApiClient.connect();
    }

    public static void start(Context context) {
        Log.e("Recognition: ", "start");
        if (sInstance != null) {
            sInstance.mApiClient.disconnect();
        }
        sInstance = new ActivityRecognitionAssistant(context);
    }

    @Override
    public void onConnected(final Bundle bundle) {
        final Intent intent = new Intent(mContext, ActivityRecognizedService.class);
        // Request code 0 and FLAG_UPDATE_CURRENT mean every connection reuses the same
        // PendingIntent instead of creating a new one.
        final PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Without the permission the method returns with no request and no log, so no updates
        // arrive until a later connection finds it granted.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }else{
            Log.e("Recognition: ", "conected");
            // 2 * 60 * 1000L is 120000 ms, a two-minute detection interval; the L keeps the
            // product a long.
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, 2 * 60 * 1000L, pendingIntent);
        }
    }

    @Override
    public void onConnectionSuspended(final int i) {
        mApiClient.reconnect();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        mApiClient.reconnect();
    }

}
