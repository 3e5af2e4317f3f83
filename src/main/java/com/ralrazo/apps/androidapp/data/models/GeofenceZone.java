package com.ralrazo.apps.androidapp.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A zone of the sales rep kept in Room; coordinates is the zone polygon as JSON.
 */
@Entity(tableName = "geofence_zone")
public class GeofenceZone {
    @PrimaryKey
    @ColumnInfo(name = "Id")
    public int id;
    public String name;
    public String coordinates;
}
