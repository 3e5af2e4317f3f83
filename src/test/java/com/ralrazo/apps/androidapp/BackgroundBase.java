package com.ralrazo.apps.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

/** The places, moves and readings that the background-service tests share. */
abstract class BackgroundBase extends StartBase {
    /** Greenleaf Supermarket, inside the rep's zone "Nairobi CBD". */
    static final double[] GREENLEAF = {-1.2833, 36.8167};
    /** Westlands, outside the zone, about 5 km from Greenleaf. */
    static final double[] WESTLANDS = {-1.2600, 36.7800};

    /** Signs in, gets a fix and comes back to the app, which starts the tracking loop. */
    void trackAt(double[] at) {
        driver.signIn("jane", "rep-pass-1");
        driver.location(at[0], at[1]);
        driver.leaveAndReturn();
    }

    /** The rep moves: a new fix, then the loop's next pass. */
    void moveTo(double[] at) {
        driver.location(at[0], at[1]);
        driver.passTime(90);
    }

    List<JsonObject> stored(String collection) {
        return driver.backend.store().records(collection);
    }

    List<String> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .stream().map(AppDriver::shown).collect(Collectors.toList());
    }
}
