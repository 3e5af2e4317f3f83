package com.ralrazo.apps.androidapp;

/**
 * A sales rep target; the field names are the server's keys.
 */
public class SalesRepTargetPojo {

    public String Active;
    public String DatePlaced;
    public String EndDate;
    public String StartDate;
    public String TargetType;
    public String TargetValue;

}
