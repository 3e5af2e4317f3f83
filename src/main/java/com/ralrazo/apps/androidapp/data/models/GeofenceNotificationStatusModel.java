package com.ralrazo.apps.androidapp.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The single row (Id 1) recording which zone entry and exit were notified and captured.
 */
@Entity(tableName = "geofence_notification_status")
public class GeofenceNotificationStatusModel {
    @PrimaryKey
    @ColumnInfo(name = "Id")
    public int id;
    @ColumnInfo(name = "isExitNotified")
    public boolean isSalesRepNotifiedExit;
    @ColumnInfo(name = "isEntryNotified")
    public boolean isSalesRepNotifiedEntry;
    @ColumnInfo(name = "isEntryCaptured")
    public boolean isTimeEnteredZoneCaptured;
    @ColumnInfo(name = "isExitCaptured")
    public boolean isTimeExitedZoneCaptured;

    public GeofenceNotificationStatusModel() {
    }

    @Ignore
    public GeofenceNotificationStatusModel(int id, boolean isSalesRepNotifiedExit, boolean isSalesRepNotifiedEntry,
                                           boolean isTimeEnteredZoneCaptured, boolean isTimeExitedZoneCaptured) {
        this.id = id;
        this.isSalesRepNotifiedExit = isSalesRepNotifiedExit;
        this.isSalesRepNotifiedEntry = isSalesRepNotifiedEntry;
        this.isTimeEnteredZoneCaptured = isTimeEnteredZoneCaptured;
        this.isTimeExitedZoneCaptured = isTimeExitedZoneCaptured;
    }
}
