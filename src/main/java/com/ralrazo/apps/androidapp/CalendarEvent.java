package com.ralrazo.apps.androidapp;

/**
 * A calendar event of the sales rep, as /users get_salesrep_calendar_events returns it.
 * Dates are "dd/MM/yyyy HH:mm".
 */
public class CalendarEvent {
    public String client;
    public String description;
    public String startDate;
    public String endingDate;
}
