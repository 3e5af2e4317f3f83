package com.ralrazo.apps.androidapp.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks that the device's Google Play services are not older than the app needs.
 */
public class PlayServicesVersionChecker {
    private static final int UPDATE_REQUEST = 9001;

    /**
     * false, with the update prompt shown, when Play services need an update.
     */
    public static boolean playServicesUpToDate(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            availability.getErrorDialog(activity, status, UPDATE_REQUEST).show();
            return false;
        }
        return true;
    }
}
