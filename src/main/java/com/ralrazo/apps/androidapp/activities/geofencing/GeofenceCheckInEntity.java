package com.ralrazo.apps.androidapp.activities.geofencing;

/**
 * A zone check-in sent to /zonecheckins.
 */
public class GeofenceCheckInEntity {
    public String userEmail;
    public String checkInDate;
    public String checkOutDate;
    public int zoneId;

    public GeofenceCheckInEntity() {
    }
}
