package com.ralrazo.apps.androidapp.data.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * The time off in progress, kept in Room until it is finished. While a row exists, appointment taps
 * lead to the time off instead of the appointment options.
 */
@Entity(tableName = "timeoff")
public class TimeOffModel {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "agenda")
    private String agenda;

    @ColumnInfo(name = "start_time")
    private Date startTime;

    @ColumnInfo(name = "notes")
    private String notes;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
