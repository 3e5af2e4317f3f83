package com.ralrazo.apps.androidapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.data.models.User;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.LocationEntity;

import java.util.Date;
import java.util.List;

/**
 * App-wide helpers around the rep's tracked location and home navigation.
 */
public class RalrazoUtility {

    /**
     * Default check-in / check-out radius in metres when the customer setting gives none.
     */
    private static final double ALLOWED_PROXIMITY = 200;

    /**
     * A tracked point at location, now, for the signed-in rep, with its street address.
     */
    public static LocationEntity GetLocationInstance(Context context, Location location, String description) {
        LocationEntity locationEntity = new LocationEntity();
        locationEntity.setLatitude(location.getLatitude());
        locationEntity.setLongitude(location.getLongitude());
        locationEntity.setDescription(description);
        locationEntity.setDateTracked(new Date());
        locationEntity.setSalesRepEmail(Utility.getUserEmail(context));
        List<Address> addresses = Utility.getStreetAddress(location, context);
        locationEntity.setPhysicalAddress(Utility.getSuitableAddress(addresses));
        return locationEntity;
    }

    /**
     * Sends the rep's current location with what was done there. Without a connection the point
     * is queued for the background service and IllegalStateException is thrown. Nothing is sent
     * while no location is known.
     */
    public static void placeLocationUpdate(RalrazoApplication appContext, String description) throws IllegalStateException {
        Location location = appContext.getCurrentLocation();
        if (location == null) return;
        LocationEntity locationEntity = GetLocationInstance(appContext, location, description);
        if (!new HttpClient(appContext).isConnectedToInternet()) {
            appContext.addLocationPendingPush(locationEntity);
            throw new IllegalStateException("not connected to the internet");
        }
        new User(appContext).updateLocation(locationEntity);
    }

    public static double getAllowedProximity() {
        return ALLOWED_PROXIMITY;
    }

    public static void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Keeps the rep's last tracking status in the session preferences.
     */
    public static void setTrackingStatus(String status, Context context) {
        Utility.getSharedPreference(context).edit().putString("trackingStatus", status).apply();
    }
}
