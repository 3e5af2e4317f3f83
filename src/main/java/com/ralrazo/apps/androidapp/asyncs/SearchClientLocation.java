package com.ralrazo.apps.androidapp.asyncs;

import android.location.Location;
import android.os.AsyncTask;

import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.LocationFactory;

import java.lang.ref.WeakReference;

/**
 * Waits for a location fix for the new client while a LocationAccuracyDialog shows the accuracy.
 * The search stops at an accuracy of 50 metres or better, when the dialog is cancelled, or after a
 * minute. With a fix the client is saved again; otherwise the rep is told to try again.
 */
public class SearchClientLocation extends AsyncTask<Void, Void, Void> {

    private static final int MAX_ATTEMPTS = 30;
    private static final int ACCEPTED_ACCURACY = 50;

    private final WeakReference<NewClientActivity> activity;

    public SearchClientLocation(NewClientActivity context) {
        activity = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        NewClientActivity newClientActivity = activity.get();
        if (newClientActivity == null) return;
        newClientActivity.viewModel.foundLocation = null;
        newClientActivity.locationAccuracyDialog = new LocationAccuracyDialog();
        newClientActivity.locationAccuracyDialog.setCancelable(false);
        newClientActivity.locationAccuracyDialog.show(newClientActivity.getSupportFragmentManager(), "locationAccuracyDialog");
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int attempts = 0;
        while (attempts < MAX_ATTEMPTS) {
            NewClientActivity newClientActivity = activity.get();
            if (newClientActivity == null || !newClientActivity.viewModel.searchingLocation) {
                break;
            }
            // A cancel tap removes the dialog; the search ends with it.
            if (attempts > 0 && !newClientActivity.locationAccuracyDialog.isAdded()) {
                break;
            }
            Location location = newClientActivity.appContext.getCurrentLocation();
            if (location != null) {
                int accuracy = LocationFactory.getLocationAccuracy(location);
                newClientActivity.viewModel.locationAccuracy = accuracy;
                newClientActivity.locationAccuracyDialog.setLocationAccuracy(accuracy);
                if (accuracy <= ACCEPTED_ACCURACY) {
                    newClientActivity.viewModel.foundLocation = location;
                    break;
                }
            }
            attempts++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        NewClientActivity newClientActivity = activity.get();
        if (newClientActivity == null) return;
        newClientActivity.viewModel.searchingLocation = false;
        newClientActivity.locationAccuracyDialog.cancelDialog();
        Location foundLocation = newClientActivity.viewModel.foundLocation;
        if (foundLocation == null) {
            Utility.showToasty(newClientActivity, "Suitable location not found. Try again.");
            return;
        }
        newClientActivity.viewModel.latitude = String.valueOf(foundLocation.getLatitude());
        newClientActivity.viewModel.longitude = String.valueOf(foundLocation.getLongitude());
        newClientActivity.saveClient();
    }
}
