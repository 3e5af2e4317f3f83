package com.ralrazo.apps.androidapp.activities.manager.entity;

/**
 * Where a rep and the client of an appointment are, as /client get_appointment_location returns it.
 */
public class AppointmentLocationEntity {
    public String client;
    public String salesRep;
    public String salesRepLocationDetails;
    public String salesRepTrackingDate;
    public double clientLatitude;
    public double clientLongitude;
    public double salesRepLatitude;
    public double salesRepLongitude;
}
