package com.ralrazo.apps.androidapp;

/**
 * A minimal view of one of the rep's clients, as route plans use it: what the pick list shows and
 * what a plan sends for each outlet.
 */
public class SalesRepClient {
    public Integer id;
    public String name;
    public String clientCode;
    public double latitude;
    public double longitude;
    public boolean selected;
    public Integer routplanoutletId;

    public SalesRepClient() {
    }
}
