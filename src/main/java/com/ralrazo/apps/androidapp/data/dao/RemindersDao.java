package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.NotificationItem;
import com.ralrazo.apps.androidapp.data.models.RemindersModel;

import java.util.List;

@Dao
public interface RemindersDao {
    @Insert
    void insertReminder(RemindersModel remindersModel);

    @Query("SELECT id, title, note, status FROM reminders ORDER BY id DESC")
    List<NotificationItem> getReminders();
}
