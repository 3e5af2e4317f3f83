package com.ralrazo.apps.androidapp.activities.geofencing;

import java.util.List;

/**
 * A geofence zone of the sales rep, as /zonescontroller returns it.
 */
public class GeofenceEntity {
    public int id;
    public String name;
    public List<GeofenceCoordinatesEntity> coordinates;
}
