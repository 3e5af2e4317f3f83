package com.ralrazo.apps.androidapp.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A zone check-in kept in Room until the server has it. checkOutDate "0" means still inside.
 */
@Entity(tableName = "geofence")
public class GeofenceModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    public int id;
    public Integer checkInId;
    public String checkInDate;
    public String checkOutDate;
    public int zoneId;
    public int salesRepId;
    public String userEmail;
    public Boolean active;
    public Boolean serverStatus;
}
