/*
 * Runs one of two route-plan jobs in the background, chosen by the view model's currentTask:
 * loading the rep's clients or submitting the route plan model. Results and error text go into
 * that view model, and onPostExecute reads them back on the main thread to toast an error or,
 * after a good submit, close the activity. The activity is held weakly so the worker does not keep
 * a finished activity alive, and each step stops early once it has been collected.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.RoutePlan;
import com.ralrazo.apps.androidapp.activities.route_plan.NewRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plan.RoutePlanViewModel;
import com.ralrazo.apps.androidapp.util.Utility;

import java.lang.ref.WeakReference;

public class RoutePlanWorker extends AsyncTask<Void, Void, Void> {


    private final WeakReference<NewRoutePlanActivity> activity;

    public RoutePlanWorker(NewRoutePlanActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (activity == null || activity.get() == null) return null;
        // Cleared first so onPostExecute sees only an error from this run; an empty string means
        // success.
        activity.get().viewModel.error = "";
        switch (activity.get().viewModel.currentTask) {
            case GET_SALESREPCLIENTS:
                try {
                    // An IllegalStateException is reported as a likely connection problem, and any
                    // other exception gets a generic message.
                    activity.get().viewModel.salesRepClients = new Client(activity.get()).getMimnimalSalesRepClients();
                } catch (IllegalStateException e) {
                    activity.get().viewModel.error = "You may not be connected to the internet";
                } catch (Exception e) {
                    activity.get().viewModel.error = "An error occured. Please try again.";
                }

                break;
            case SUBMIT_ROUTEPLANS:
                try {
                    activity.get().viewModel.response = new RoutePlan(activity.get()).submitNewRouteplan(activity.get().viewModel.routeplanModel);
                } catch (IllegalStateException e) {
                    activity.get().viewModel.error = "You may not be connected to the internet";
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.get().viewModel.error = "An error occured try again";

                }
                break;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (activity == null || activity.get() == null) return;

        if (!activity.get().viewModel.error.isEmpty()) {
            Utility.showToasty(activity.get(), activity.get().viewModel.error);
            return;
        }

        // Only a submit needs a follow-up. Success is recognised solely by the response text
        // "saved", which finishes the activity; any other text keeps it open with an error toast.
        if (activity.get().viewModel.currentTask == RoutePlanViewModel.Task.SUBMIT_ROUTEPLANS) {
            if (activity.get().viewModel.response.equals("saved")) {
                Utility.showToasty(activity.get(), "Successfully submitted");
                activity.get().finish();
            } else {
                Utility.showToasty(activity.get(), "An error occured submitting. Please try again");
            }
        }
    }
}
