package com.ralrazo.apps.androidapp.activities.geofencing;

/**
 * One corner of a zone polygon; field names are the server's keys.
 */
public class GeofenceCoordinatesEntity {
    public double latitude;
    public double logititude;
}
