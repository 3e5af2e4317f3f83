package com.ralrazo.apps.androidapp.guided_calls.appointments.dtos;

import java.util.Date;

/**
 * A visit recorded during a guided call, as posted to the server.
 */
public class VisitDTO {
    public String appointmetId;
    public String appointmentCategory;
    public String salesrepEmail;
    public String visitAgenda;
    public String visitContactPerson;
    public Date visitStartTime;
    public String visitNotes;
}
