package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A new route plan as posted to /rest/routeplans/newsalesreprouteplan; selectedClients holds the
 * client ids.
 */
public class RouteplanModel {
    public String routeName;
    public String date;
    public String startTime;
    public String endingTime;
    public String description;
    public String salesRepEmail;
    public boolean approved;
    public List<Integer> selectedClients = new ArrayList<>();
}
