package com.ralrazo.apps.androidapp.repositories;

import android.app.Application;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.data.models.SalesRepAppointmentNotes;

import java.util.List;

/**
 * The rep's appointments and a client's appointment notes, fetched from the server. Call off the
 * main thread.
 */
public class AppointmentsRepository {

    /**
     * The appointments of the given day (dd/MM/yyyy).
     */
    public List<SalesRepAppointmentEntity> getAppointments(String date, Application application) {
        return new Client(application).getSalesRepAppointments(date);
    }

    public List<SalesRepAppointmentNotes> getAppointmentNotes(String clientId, String startDate, String endDate, Application application) {
        return new Client(application).getAppointmentNotes(clientId, startDate, endDate);
    }
}
