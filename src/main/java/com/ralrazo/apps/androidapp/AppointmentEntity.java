package com.ralrazo.apps.androidapp;

/**
 * One of the sales rep's appointments as read from get_salesrep_appointments.
 */
public class AppointmentEntity {

    public String id;
    public String clientName;
    public String opportunityDetails;
    public String estimatedOpportunityValue;
    public String startDate;
    public String endDate;
    public String datePlaced;
    public String status;
    public String agenda;
    public String opportunityId;
    public String contactPerson;
    public String contactPersonTelephone;
    public String comment;
    public String dateUpdated;

}
