package com.ralrazo.apps.androidapp.activities.manager.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.activities.manager.entity.AppointmentLocationEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.List;

/**
 * State shared by the manager appointment screens: today's and a picked date's appointments of
 * the unit's reps, the selected appointment and its location. Fetches run on a background thread
 * and post to their LiveData.
 */
public class ManagerAppointmentActivityViewModel extends BaseViewModel {

    public MutableLiveData<SalesRepAppointmentEntity> mAppointmentEntityMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<SalesRepAppointmentEntity>> mListOfAppointments = new MutableLiveData<>();
    private final MutableLiveData<List<SalesRepAppointmentEntity>> mListOfPreviousAppointments = new MutableLiveData<>();
    private final MutableLiveData<AppointmentLocationEntity> mLocationEntity = new MutableLiveData<>();

    public ManagerAppointmentActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getDailyRepAppointments() {
        new Thread(() -> mListOfAppointments.postValue(
                new Client(getApplication()).getUserDailyAppointMents())).start();
    }

    public LiveData<List<SalesRepAppointmentEntity>> getListOfAppointments() {
        return mListOfAppointments;
    }

    public void getPreviousUserDailyRepAppointments(String date) {
        new Thread(() -> mListOfPreviousAppointments.postValue(
                new Client(getApplication()).getSalesRepPreviousDaysAppointment(date))).start();
    }

    public LiveData<List<SalesRepAppointmentEntity>> getListOfPreviousAppointmentsObserver() {
        return mListOfPreviousAppointments;
    }

    public void setAppointmentEntity(SalesRepAppointmentEntity appointmentEntity) {
        mAppointmentEntityMutableLiveData.setValue(appointmentEntity);
    }

    public LiveData<SalesRepAppointmentEntity> getAppointmentEntityMutableLiveData() {
        return mAppointmentEntityMutableLiveData;
    }

    /**
     * Offline, nothing is posted and the map stays empty.
     */
    public void getLocationEntity(String repId, String clientId) {
        new Thread(() -> {
            try {
                mLocationEntity.postValue(new Client(getApplication()).getAppointMentLocation(repId, clientId));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public LiveData<AppointmentLocationEntity> getLocationEntityObserver() {
        return mLocationEntity;
    }
}
