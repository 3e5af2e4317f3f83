package com.ralrazo.apps.androidapp.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;

import java.util.List;

@Dao
public interface SurveysDao {
    @Query("SELECT * FROM surveys ORDER BY title ASC")
    LiveData<List<SurveyEntity>> getSurveys();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SurveyEntity> surveys);

    @Query("DELETE FROM surveys")
    void clearTable();
}
