package com.ralrazo.apps.androidapp;

/**
 * An appointment row as the appointment list workers read it from get_salesrep_appointments.
 */
public class Details {
    public String clientName;
    public String id;
    public String agenda;
    public String datePlaced;
    public String contactName;
    public String contactPhone;
    public String status;
    public String remarks;
    public String clientId;
    public String appointmentCategory;

    public Details(String clientName, String id, String agenda, String datePlaced, String contactName,
                   String contactPhone, String status, String remarks) {
        this.clientName = clientName;
        this.id = id;
        this.agenda = agenda;
        this.datePlaced = datePlaced;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.status = status;
        this.remarks = remarks;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
