/*
 * Sends the signed-in sales rep's location and status data to the /salesrep endpoint as POST
 * requests, with an action parameter selecting the operation. Single locations go through
 * saveLocation, pending locations are batched as JSON by addBatchLocations, and tracking and usage
 * status updates are posted separately. Each request builds its own HttpClient from the stored
 * context, and only setTrackingStatus moves its work off the calling thread. A deactivated reply,
 * like an explicit logOut, only sets the application's log-out flag.
 */
package com.ralrazo.apps.androidapp.data.models;

import android.content.Context;
import android.util.Log;

import com.torlarex.common.BatchLocationEntity;
import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User {
    public User(Context c) {
        this.context = c;
        // The application context must be an RalrazoApplication, or this cast throws
        // ClassCastException.
        appContext = (RalrazoApplication) context.getApplicationContext();
    }

    Context context;
    RalrazoApplication appContext;
    private static final Object userLockObject = new Object();

    /**
     * Posts a new location record and, through saveLocation, throws IllegalStateException when
     * offline.
     */
    public String addLocationUpdates(LocationEntity location)
            throws IllegalStateException {
        return saveLocation(location, true);
    }

    /**
     * Posts an update to an existing location and throws IllegalStateException when offline, like
     * addLocationUpdates.
     */
    public String updateLocation(LocationEntity location) {
        return saveLocation(location, false);
    }

    /**
     * Holds the last batch reply between calls. addBatchLocations returns it even when it sends
     * nothing, so the result can be null or a previous reply.
     */
    private String locationsResponse;

    /**
     * The connectivity check runs before any parameter is built, so an offline call throws instead
     * of returning the error string. A request that throws is logged and becomes the fixed retry
     * message, while a successful request returns the raw server reply.
     */
    private String saveLocation(LocationEntity location,
                                Boolean placeNew) {
        String url;
        HttpClient serviceClient = new HttpClient(context);
        if (!serviceClient.isConnectedToInternet()) {
            throw new IllegalStateException("not connected to the internet");
        }

        Map<String, String> params = new HashMap<String, String>();
        if (placeNew) {
            params.put("action", "new_salesrep_location");
        } else {
            params.put("action", "update_location");
        }
        params.put("salesRepEmail", Utility.getUserEmail(context));
        // Latitude and longitude are converted with toString, so a location missing either throws
        // NullPointerException here, outside the try block.
        params.put("latitude", location.getLatitude().toString());
        params.put("longitude", location.getLongitude().toString());
        params.put("dateTracked",
                Utility.formatDateTime(location.getDateTracked()));
        params.put("physicalAddress", location.getPhysicalAddress());
        params.put("details", location.getDescription());
        String response = "";

        url = Settings.baseUrl + "/salesrep";
        try {
            response = serviceClient.makeServiceCall(url, HttpClient.POST, params);
        } catch (Exception e) {
            Log.d("debug", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return "An error occured. Try again";
        }

        return response;
    }


    /**
     * Returns at once because the request runs on a new thread. The local tracking status is
     * stored only after makeServiceCall returns without throwing, so a failed request leaves it
     * unchanged.
     */
    public void setTrackingStatus(String status) {
        final String RequestStatus = status;
        Thread statusThread = new Thread(new Runnable() {
            @Override
            public void run() {

                HttpClient serviceClient = new HttpClient(context);
                String response = "";

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "update_tracking_status");
                    params.put("status", RequestStatus);
                    // The previous status is read before the local one is replaced, so the server
                    // receives both the old and the new value.
                    params.put("prevTrackingStatus", new SalesRep(context).findUserTrackingStatus());
                    params.put("salesRepId", Utility.getUserEmail(context));
                    params.put("dateTracked", Utility.formatDateTime(new Date()));

                    response = serviceClient.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, params);
                    RalrazoUtility.setTrackingStatus(RequestStatus, context);
                    Log.d("Tracking Status", response);
                } catch (Exception e) {
                    Log.d("placing user location", String.valueOf(e.getMessage()));
                }
                Log.d("debug", "Tracking status set successfully");
            }
        });
        statusThread.start();
    }

    /**
     * Runs on the calling thread. Each location is copied into a BatchLocationEntity with its date
     * preformatted as a string, and the whole list goes out as one JSON parameter. Nothing is sent
     * for an empty list or while offline. Pushed locations are removed from the application only
     * when the server replies placed; any other reply, or an exception, leaves them in place.
     */
    public String addBatchLocations(List<LocationEntity> pendingLocations) {
        List<BatchLocationEntity> batchLocationEntityList = new ArrayList<>();
        for (LocationEntity location : pendingLocations) {
            BatchLocationEntity batchLocationEntity = new BatchLocationEntity();
            batchLocationEntity.setDateTracked(Utility.formatDateTime(location.getDateTracked()));
            batchLocationEntity.setDescription(location.getDescription());
            batchLocationEntity.setLatitude(location.getLatitude());
            batchLocationEntity.setLongitude(location.getLongitude());
            batchLocationEntity.setPhysicalAddress(location.getPhysicalAddress());
            // Each entity carries its location's own email, while the request-level salesRepEmail
            // comes from the signed-in user.
            batchLocationEntity.setSalesRepEmail(location.getSalesRepEmail());

            batchLocationEntityList.add(batchLocationEntity);
        }

        if (!pendingLocations.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(batchLocationEntityList);

            String userEmail = Utility.getUserEmail(context);
            Map<String, String> params = new HashMap<>();
            params.put("action", "add_batch_locations");
            params.put("locations", json);
            params.put("salesRepEmail", userEmail);

            HttpClient client = new HttpClient(context);
            if (client.isConnectedToInternet()) {
                try {
                    locationsResponse = client.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, params);
                    if (locationsResponse.equals("placed")) {
                        appContext.removePushedLocations(pendingLocations);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locationsResponse;
    }

    /**
     * Does nothing while offline. A reply of deactivated triggers logOut; any other reply, and any
     * exception, is only logged.
     */
    public void updateSalesRepUsageStatus(String status) {
        HttpClient serviceClient = new HttpClient(context);
        if (!serviceClient.isConnectedToInternet()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("action", "update_salesrep_usage_status");
        params.put("salesRepEmail", Utility.getUserEmail(context));

        params.put("status", status);
        String response = "";

        String url = Settings.baseUrl + "/salesrep";
        try {
            response = serviceClient.makeServiceCall(url, HttpClient.POST, params);
            if (response != null && response.equals("deactivated")) {
                logOut();
            }
        } catch (Exception e) {
            Log.d("sr tracking status", e.toString());
        }
    }

    /**
     * Only sets the application's log-out flag; nothing is cleared in this method.
     */
    public void logOut() {
        appContext.setLogOutUser(true);
    }
}
