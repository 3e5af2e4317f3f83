/*
 * Holds appointment screen state: a start and end date as LiveData, customer settings, and
 * appointment lists and notes fetched from a repository. Each fetch runs through
 * BackgroundTasksHandler and arrives with postValue. Callers therefore get the LiveData back at
 * once and must observe it to see results. Setting a Date posts it and then calls reload.
 */
package com.ralrazo.apps.androidapp.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlarex.common.BackgroundTasksHandler;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.data.models.SalesRepAppointmentNotes;
import com.ralrazo.apps.androidapp.repositories.AppointmentsRepository;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentsViewModel extends AndroidViewModel {
    public List<String> agendas = new ArrayList<>();
    public Date startDate, endDate;
    MutableLiveData<List<SalesRepAppointmentEntity>> appointments;
    public MutableLiveData<List<SalesRepAppointmentNotes>> appointmentnotes;
    /**
     * End defaults to the moment this view model is built.
     */
    public MutableLiveData<Date> end = new MutableLiveData<>(Calendar.getInstance().getTime());
    /**
     * Start defaults to the date Utility builds from the values 2013, 1, 1.
     */
    public MutableLiveData<Date> start = new MutableLiveData<>(Utility.getDateFromYYYYMMDD(2013, 1, 1));
    MutableLiveData<CustomerSetting> settings;
    AppointmentsRepository appointmentsRepository;
    Application applicationContext;

    public AppointmentsViewModel(Application application) {
        super(application);
        applicationContext = application;
        appointmentsRepository = new AppointmentsRepository();
        settings = new MutableLiveData<>();
        // The field has no initializer, so it is always null here and both holders are always
        // created.
        if (appointments == null || appointments.getValue() == null) {
            appointments = new MutableLiveData<List<SalesRepAppointmentEntity>>();
            appointmentnotes = new MutableLiveData<>();
        }
    }

    public MutableLiveData<Date> getStart() {
        return start;
    }

    /**
     * Replaces the holder object itself, so observers of the previous holder see no later updates.
     */
    public void setStart(MutableLiveData<Date> start) {
        this.start = start;
    }

    public MutableLiveData<Date> getEnd() {
        return end;
    }

    public void setEnd(MutableLiveData<Date> end) {
        this.end = end;
    }

    public void setCustomerSetting(CustomerSetting customerSetting) {
        // postValue lets this run from any thread; observers receive the value on the main thread.
        settings.postValue(customerSetting);
    }

    public MutableLiveData<CustomerSetting> getSettings() {
        return settings;
    }

    /**
     * Each call queues a new repository query for the status but returns the same shared LiveData,
     * so observers see whichever query posts last.
     */
    public LiveData<List<SalesRepAppointmentEntity>> getAppointments(final String status) {
        BackgroundTasksHandler.post(new Runnable() {
            @Override
            public void run() {
                appointments.postValue(appointmentsRepository.getAppointments(status, applicationContext));
            }
        });

        return appointments;
    }

    /**
     * Notes are delivered only through the LiveData from getAppointmentnotesObbserver; the return
     * value carries nothing.
     */
    public Runnable getAppointmentNotes(String refCode, String start, String end) {
        BackgroundTasksHandler.post(new Runnable() {
            @Override
            public void run() {
                appointmentnotes.postValue(appointmentsRepository.getAppointmentNotes(refCode, start, end, applicationContext));
            }
        });

        return null;
    }

    public MutableLiveData<List<SalesRepAppointmentNotes>> getAppointmentnotesObbserver() {
        return appointmentnotes;
    }

    /**
     * postValue is asynchronous, so start.getValue() may still return the old date when reload
     * runs.
     */
    public void setStart(Date value) {
        start.postValue(value);

        reload();
    }

    /**
     * Same order as setStart: the post is queued, then reload is called.
     */
    public void setEnd(Date value) {
        end.postValue(value);
        reload();
    }

    private void reload() {
    }
}
