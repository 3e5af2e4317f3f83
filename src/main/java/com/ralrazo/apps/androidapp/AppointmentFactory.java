package com.ralrazo.apps.androidapp;

import android.content.Context;

import com.ralrazo.apps.androidapp.data.models.User;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Appointment calls shared by the appointments screen and the tracking service.
 */
public class AppointmentFactory {
    private final Context context;

    public AppointmentFactory(Context context) {
        this.context = context;
    }

    /**
     * Posts the check-in (the params carry action check_into_appointment) and returns the server's
     * text: "checkedin", "in session" or a message.
     */
    public String checkIntoAppointment(Map<String, String> params) {
        HttpClient httpClient = new HttpClient(context);
        return httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, params);
    }

    /**
     * Sets the rep's tracking status from today's appointments: "in session" while one of them is
     * in session, else "available".
     */
    public void updateTrackingStatus() {
        List<SalesRepAppointmentEntity> appointments = new Client(context).getSalesRepAppointments(Utility.formatDateToDayMonthYear(new Date()));
        String status = "available";
        for (SalesRepAppointmentEntity appointment : appointments) {
            if ("in session".equalsIgnoreCase(appointment.Status)) {
                status = "in session";
                break;
            }
        }
        new User(context).setTrackingStatus(status);
    }
}
