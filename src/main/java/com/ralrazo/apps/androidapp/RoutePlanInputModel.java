package com.ralrazo.apps.androidapp;

import java.util.List;

/**
 * An edited route plan as sent in edit_route_plan's routeJson.
 */
public class RoutePlanInputModel {
    public int Id;
    public String routeName;
    public String date;
    public String startTime;
    public String endingTime;
    public String description;
    public int salesRepId;
    public boolean approved;
    public List<RoutePlanOutletInputModel> selectedClients;
}
