package com.ralrazo.apps.androidapp;

/**
 * One appointment (or other diary entry) of a sales rep, as the /client appointment lists return
 * it. The fields keep the server's key spelling; Client fills them from the JSON by hand.
 */
public class SalesRepAppointmentEntity {
    public String Agenda;
    public String ClientName;
    public String ContactPersonName;
    public String ContactPersonTelephone;
    public String DatePlaced;
    public String EndDate;
    public String StartDate;
    public String EstimatedOpportunityValue;
    public String Id;
    public String Status;
    public String ClientId;
    public String AppointmentCategory;
    public String ClientRemarks;
    public String meetingVenue;
    public String initialLatitude;
    public String initialLongitude;
    public String appointmentLocation;
    public String checkinTime;
    public String checkOutTime;
    public String timeSpent;
    public String OpportunityId;
    public String SaleRepId;
    public String SalesRep;
    public String taskViewId;

    public String getAgenda() {
        return Agenda;
    }

    public String getClientRemarks() {
        return ClientRemarks;
    }

    public String getTaskViewId() {
        return taskViewId;
    }

    public String getAppointmentCategory() {
        return AppointmentCategory;
    }

    public String getId() {
        return Id;
    }

    public String getStatus() {
        return Status;
    }

    public String getSalesRep() {
        return SalesRep;
    }
}
