package com.ralrazo.apps.androidapp.activities.geofencing;

/**
 * Reply of /zonecheckins batch_checkins.
 */
public class BatchCheckinResponse {
    public boolean successful;
    public String message;
}
