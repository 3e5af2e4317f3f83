package com.ralrazo.apps.androidapp.data.models;

/**
 * A note left on one of a client's appointments, as /client get_salesrep_appointments_notes
 * returns it (same keys as the appointment lists).
 */
public class SalesRepAppointmentNotes {
    public String DatePlaced;
    public String ClientRemarks;
}
