package com.ralrazo.apps.androidapp.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ralrazo.apps.androidapp.ClientEntity;

import java.util.List;

@Dao
public interface ClientsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertClient(ClientEntity clientEntity);

    @Update
    void updateClient(ClientEntity clientEntity);

    @Query("DELETE FROM clients")
    void deleteAllClients();

    @Query("DELETE FROM clients WHERE id = :clientId")
    void deleteClientById(int clientId);

    @Query("SELECT * FROM clients WHERE id = :clientId")
    ClientEntity getClientById(int clientId);

    @Query("SELECT * FROM clients ORDER BY name ASC")
    LiveData<List<ClientEntity>> getAllClients();

    @Query("SELECT * FROM clients ORDER BY name ASC")
    List<ClientEntity> getClients();
}
