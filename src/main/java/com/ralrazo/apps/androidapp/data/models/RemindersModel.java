package com.ralrazo.apps.androidapp.data.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A pushed reminder kept in Room; status 0 is unread.
 */
@Getter
@Setter
@Entity(tableName = "reminders")
public class RemindersModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String note;
    private int status;
}
