package com.ralrazo.apps.androidapp.activities.route_plan;

import java.util.List;

/**
 * A route plan with its outlets.
 */
public class Route {
    public String name;
    public String date;
    public String startTime;
    public String endTime;
    public boolean approved;
    public List<RouteOutlets> clients;

    public Route(String name, String date, String startTime, String endTime, boolean approved) {
        this.name = name;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.approved = approved;
    }

    public void setClients(List<RouteOutlets> clients) {
        this.clients = clients;
    }
}
