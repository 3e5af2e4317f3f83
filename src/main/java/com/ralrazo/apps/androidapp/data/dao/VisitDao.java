package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ralrazo.apps.androidapp.data.models.VisitsModel;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface VisitDao {
    @Insert
    void insertVisit(VisitsModel visit);

    @Delete
    void deleteVisit(VisitsModel visit);

    @Update
    void updateVisit(VisitsModel visit);

    @Query("DELETE from visit")
    void deleteAll();

    @Query("SELECT * from visit")
    Flowable<List<VisitsModel>> getVisits();

    @Query("SELECT * from visit")
    List<VisitsModel> getAllVisits();
}
