package com.ralrazo.apps.androidapp.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A tracked point kept in Room until it is uploaded; dateTracked is formatted as
 * Utility.formatDateTime writes it.
 */
@Entity(tableName = "user_locations")
public class LocationModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    public int id;
    public double latitude;
    public double longitude;
    public String description;
    public String dateTracked;
    public String salesRepEmail;
    public String physicalAddress;
}
