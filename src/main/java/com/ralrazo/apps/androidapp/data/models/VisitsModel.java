package com.ralrazo.apps.androidapp.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.ralrazo.apps.androidapp.data.converters.DateConverter;

import java.util.Date;

/**
 * A visit draft kept on the device until it is posted.
 */
@Entity(tableName = "visit")
@TypeConverters(DateConverter.class)
public class VisitsModel {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "visit_agenda")
    private String visitAgenda;

    @ColumnInfo(name = "visit_notes")
    private String visitNotes;

    @ColumnInfo(name = "visit_contact_person")
    private String visitContactPerson;

    @ColumnInfo(name = "visit_start_time")
    private Date visitStartTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVisitAgenda() {
        return visitAgenda;
    }

    public void setVisitAgenda(String visitAgenda) {
        this.visitAgenda = visitAgenda;
    }

    public String getVisitNotes() {
        return visitNotes;
    }

    public void setVisitNotes(String visitNotes) {
        this.visitNotes = visitNotes;
    }

    public String getVisitContactPerson() {
        return visitContactPerson;
    }

    public void setVisitContactPerson(String visitContactPerson) {
        this.visitContactPerson = visitContactPerson;
    }

    public Date getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(Date visitStartTime) {
        this.visitStartTime = visitStartTime;
    }
}
