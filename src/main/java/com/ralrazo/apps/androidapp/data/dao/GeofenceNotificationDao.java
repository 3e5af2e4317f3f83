package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;

@Dao
public interface GeofenceNotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertIntialStatus(GeofenceNotificationStatusModel model);

    @Query("UPDATE geofence_notification_status SET Id =:id,  isExitNotified =:isExitNotified,isEntryNotified =:isEntryNotified, isEntryCaptured =:isEntryCaptured, isExitCaptured =:isExitCaptured where Id=1")
    void upDateNotificationStatus(int id, boolean isExitNotified, boolean isEntryNotified, boolean isEntryCaptured, boolean isExitCaptured);

    @Query("SELECT * FROM geofence_notification_status")
    GeofenceNotificationStatusModel getAllNotificationStatus();
}
