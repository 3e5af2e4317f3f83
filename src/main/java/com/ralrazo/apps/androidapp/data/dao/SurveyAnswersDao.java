package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface SurveyAnswersDao {
    @Query("DELETE FROM survey_answers")
    void clearTable();
}
