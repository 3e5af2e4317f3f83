package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.TimeOffModel;

import java.util.List;

@Dao
public interface TimeoffDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTimeoff(TimeOffModel timeOffModel);

    @Query("SELECT * FROM timeoff")
    List<TimeOffModel> getAllTimeoff();

    @Query("DELETE FROM timeoff")
    void deleteAll();
}
