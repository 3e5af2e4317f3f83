package com.ralrazo.apps.androidapp.objectives;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

/**
 * A guided-call objectives step (ObtainObjectivesFragment, AchieveObjectivesFragment): its model id
 * comes under "modelId", and its submit posts the objectives once the step is scheduled.
 */
public abstract class ObjectivesStepFragment extends Fragment {
    protected static final String ARG_MODEL_ID = "modelId";

    protected String modelId;

    /**
     * Schedules the step, posts the request as JSON to Settings.baseUrl + path and, when the server
     * reports success, completes the step.
     */
    protected void submitObjectives(GuidedCallsActivity activity, Object request, String path) {
        activity.scheduleCall(success -> {
            if (!success) {
                Toasty.error(activity, "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            ProgressDialog pDialog = new ProgressDialog(activity);
            Utility.showProgressDialog("Submitting objectives...", pDialog);
            new Thread(() -> {
                ObjectivesResponse response = null;
                try {
                    String reply = new HttpClient(activity).postJSON(Settings.baseUrl + path, new Gson().toJson(request));
                    response = new Gson().fromJson(reply, ObjectivesResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ObjectivesResponse result = response;
                activity.runOnUiThread(() -> {
                    Utility.hideProgressDialog(pDialog);
                    if (result != null && result.successful) {
                        Utility.showToasty(activity, "Objectives submitted");
                        activity.completeActivity(modelId);
                    } else {
                        Utility.showToasty(activity, result != null && result.message != null ? result.message : "Could not submit try again");
                    }
                });
            }).start();
        });
    }

    static class ObjectivesResponse {
        boolean successful;
        String message;
    }
}
