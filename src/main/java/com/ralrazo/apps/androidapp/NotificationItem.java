package com.ralrazo.apps.androidapp;

/**
 * A reminder as read back from the Room reminders table for display.
 */
public class NotificationItem {
    public int id;
    public String title;
    public String note;
    public int status;
}
