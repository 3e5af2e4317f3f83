package com.ralrazo.apps.androidapp;

/**
 * One expense of the rep: amount, date, details, the stored receipt's name and the receipt's path
 * on the phone that recorded it.
 */
public class SalesRepExpenseEntity {
    public String id;
    public double amount;
    public String datePlaced;
    public String details;
    public String receiptUrl;
    public String localPath;
}
