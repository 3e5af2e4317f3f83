package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.GeofenceZone;

@Dao
public interface GeofenceZoneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GeofenceZone geofenceZone);

    @Query("DELETE FROM geofence_zone")
    void deleteGeoZone();
}
