package com.ralrazo.apps.androidapp;

/**
 * A notification sent to the sales rep, as the /salesrep notification lists return it.
 */
public class NotificationView {
    public long Id;
    public String datePlaced;
    public String description;
    public String title;
    public String salesRep;
    public String status;
}
