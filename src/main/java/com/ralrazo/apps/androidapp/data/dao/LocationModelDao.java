package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.LocationModel;

import java.util.List;

@Dao
public interface LocationModelDao {
    @Insert
    void saveUserLocations(LocationModel locationModel);

    @Query("SELECT * FROM user_locations")
    List<LocationModel> getUserLocations();

    @Query("DELETE FROM user_locations")
    void deleteUserLocations();
}
