package com.ralrazo.apps.androidapp;

/**
 * One outlet of an edited route plan; routplanoutletId names the plan's existing outlet row.
 */
public class RoutePlanOutletInputModel {
    public Integer id;
    public String name;
    public boolean active;
    public double latitude;
    public double longitude;
    public Integer routplanoutletId;
}
