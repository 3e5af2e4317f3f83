package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.GeofenceModel;

import java.util.List;

@Dao
public interface GeofenceDao {
    @Insert
    void insertGeofences(GeofenceModel model);

    @Query("UPDATE geofence SET checkOutDate =:exitTime, active =:active WHERE zoneId = :zoneId AND checkOutDate ='0' ")
    void updateGeofence(String exitTime, Boolean active, int zoneId);

    @Query("DELETE FROM geofence where active =0 ")
    void deleteAllGeofences();

    @Query("delete from geofence where active = 1 and serverStatus = 1")
    void deleteActiveCheckinInServerAndInRoom();

    @Query("DELETE FROM geofence WHERE Id = :id")
    void deleteGeofence(int id);

    @Query("SELECT * FROM geofence")
    List<GeofenceModel> getAllGeofences();

    @Query("Select * from geofence where zoneId = :zoneId and active = 0")
    List<GeofenceModel> getBactchCheckinByZoneId(int zoneId);

    @Query("select * from geofence where serverStatus =:server and active =:active order by checkInId desc")
    List<GeofenceModel> getActiveCheckInAndSentToSever(boolean server, boolean active);
}
