package com.ralrazo.apps.androidapp.activities.manager.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.activities.manager.clients.ManagerClientsEntity;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.List;

/**
 * State shared by the manager client screens: the unit's clients and reps, the selected client,
 * the picked rep id, and the selected client's appointments. Lists are fetched on a background
 * thread and posted to their LiveData.
 */
public class ManagerClientsActivityViewModel extends BaseViewModel {

    public MutableLiveData<List<ManagerClientsEntity>> mClientsList = new MutableLiveData<>();
    public MutableLiveData<List<SalesRepEntity>> mSalesRepsList = new MutableLiveData<>();
    public MutableLiveData<List<SalesRepAppointmentEntity>> clientsAppointments = new MutableLiveData<>();
    private final MutableLiveData<ManagerClientsEntity> mClientEntity = new MutableLiveData<>();
    private final MutableLiveData<String> mRepId = new MutableLiveData<>();
    private final MutableLiveData<SalesRepAppointmentEntity> mClickedAppointToDelete = new MutableLiveData<>();

    public ManagerClientsActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getClientsList() {
        new Thread(() -> mClientsList.postValue(new Client(getApplication()).getManagerClients())).start();
    }

    public LiveData<List<ManagerClientsEntity>> getClientsObserver() {
        return mClientsList;
    }

    public void getSalesRepsList() {
        new Thread(() -> mSalesRepsList.postValue(new Client(getApplication()).getSalesReps())).start();
    }

    public LiveData<List<SalesRepEntity>> getSalesRepsObserver() {
        return mSalesRepsList;
    }

    public void setClientEntity(ManagerClientsEntity clientEntity) {
        mClientEntity.setValue(clientEntity);
    }

    public LiveData<ManagerClientsEntity> getClientEntityObserver() {
        return mClientEntity;
    }

    public void setRepId(String repId) {
        mRepId.setValue(repId);
    }

    public LiveData<String> getRepIdObserver() {
        return mRepId;
    }

    public void getClientsAppointments(String clientId) {
        new Thread(() -> clientsAppointments.postValue(
                new Client(getApplication()).getClientsAppointments(clientId))).start();
    }

    public LiveData<List<SalesRepAppointmentEntity>> getClientsAppointmentsObserver() {
        return clientsAppointments;
    }

    public void setClickedAppointToDelete(SalesRepAppointmentEntity appointment) {
        mClickedAppointToDelete.setValue(appointment);
    }

    public LiveData<SalesRepAppointmentEntity> getClickedAppointToDeleteObserver() {
        return mClickedAppointToDelete;
    }
}
