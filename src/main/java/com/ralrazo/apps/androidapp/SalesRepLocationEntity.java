package com.ralrazo.apps.androidapp;

/**
 * One point of the rep's route map for a day, as get_salesrep_routemap sends it.
 */
public class SalesRepLocationEntity {
    public double latitude;
    public double longitude;
    public String description;
    public String physicalAddress;
    public String dateTracked;
}
