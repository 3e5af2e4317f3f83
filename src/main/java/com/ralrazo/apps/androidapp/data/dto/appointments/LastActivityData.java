package com.ralrazo.apps.androidapp.data.dto.appointments;

/**
 * The client's last check-in: when, by whom and the notes left.
 */
public class LastActivityData {
    private String clientName;
    private String dateCheckedIn;
    private String dateCheckedOut;
    private String checkInTime;
    private String checkOutTime;
    private String notes;
    private String lastCheckInName;

    public String getClientName() {
        return clientName;
    }

    public String getDateCheckedIn() {
        return dateCheckedIn;
    }

    public String getDateCheckedOut() {
        return dateCheckedOut;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getNotes() {
        return notes;
    }

    public String getLastCheckInName() {
        return lastCheckInName;
    }
}
