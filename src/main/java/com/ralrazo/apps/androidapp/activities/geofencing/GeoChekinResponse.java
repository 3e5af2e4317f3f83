package com.ralrazo.apps.androidapp.activities.geofencing;

/**
 * Reply of /zonecheckins geo_checkout.
 */
public class GeoChekinResponse {
    public boolean successful;
    public String message;
}
