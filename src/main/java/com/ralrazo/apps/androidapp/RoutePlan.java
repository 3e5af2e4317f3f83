/*
 * Network helper for route plans. Each method builds an endpoint URL from Settings.baseUrl, checks
 * connectivity through HttpClient and converts between JSON and model objects with Gson. Failure
 * handling differs: getSalesRepRoutePlans lets an offline IllegalStateException reach the caller,
 * while the other request methods catch it and return an empty list or null.
 * getRepsRoutesAndClients makes no request and builds sample data.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;

import com.ralrazo.apps.androidapp.activities.route_plan.Route;
import com.ralrazo.apps.androidapp.activities.route_plan.RouteOutlets;
import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutePlan {
    private final Context c;
    private String routePlansJson;

    public RoutePlan(Context c){
        this.c = c;
    }

    public List<RouteplanView> getSalesRepRoutePlans(){
        // Both list requests identify the sales rep by the email stored for the current user.
        final String url = Settings.baseUrl + "/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action","get_sr_routeplans");
        params.put("email",Utility.getUserEmail(c));
        HttpClient httpClient = new HttpClient(c);
        // This check sits outside the try, so the offline exception reaches the caller; any later
        // failure yields an empty list.
        if(!httpClient.isConnectedToInternet())
            throw new IllegalStateException("Not connected to the internet");

        try{
            String json = httpClient.makeServiceCall(url,HttpClient.GET,params);
            Gson gson = new Gson();
            Type type = new TypeToken<List<RouteplanView>>() {}.getType();
            return gson.fromJson(json, type);
        }
        catch (Exception e){
            return new ArrayList<>();
        }
    }

    public List<Route> getRepsRoutesAndClients(){
        List<Route> repRoutes = new ArrayList<>();
        List<RouteOutlets> outlets = new ArrayList<>();
        // Builds 30 routes named "Route 0" to "Route 29" and 10 outlets numbered 0 to 9.
        for(int r=0; r<30; r++){
            repRoutes.add(new Route("Route "+r, "date "+r, "startTime "+r, "endTime "+r, false));
        }
        for(int o=0; o<10; o++){
            outlets.add(new RouteOutlets("Outlet "+o, o));
        }

        // Every route is given the same outlets list instance.
        for(Route route: repRoutes){
            route.setClients(outlets);
        }

        return repRoutes;
    }

    public List<SalesRepRoutesEntity> getSalesRepRoutes(){
        List<SalesRepRoutesEntity> routes = new ArrayList<>();

        final String url = Settings.baseUrl+"/rest/routeplans/srroutes";
        Map<String, String> params = new HashMap<>();
        params.put("salesRepEmail",Utility.getUserEmail(c));

        try {
            HttpClient httpClient = new HttpClient(c);
            // Thrown inside the try, so going offline is caught below and the empty list created
            // at the start is returned.
            if(!httpClient.isConnectedToInternet())
                throw new IllegalStateException("Not connected to the internet");
            String json = httpClient.makeServiceCall(url,HttpClient.GET,params);
            Gson gson = new Gson();
            Type type = new TypeToken<List<SalesRepRoutesEntity>>() {}.getType();
            routes = gson.fromJson(json, type);
        } catch (Exception e){
            e.printStackTrace();
        }

        return routes;
    }

    public String submitNewRouteplan(RouteplanModel routeplanModel){

        final String url = Settings.baseUrl+"/rest/routeplans/newsalesreprouteplan";
        Gson gson = new Gson();
        // The model is sent as the raw JSON request body; the server's response text comes back,
        // or null on any failure, including being offline.
        final String modelJson = gson.toJson(routeplanModel);

        try {
            HttpClient httpClient = new HttpClient(c);
            if(!httpClient.isConnectedToInternet())
                throw new IllegalStateException("Not connected to the internet");
            return httpClient.postJSON(url, modelJson);
        } catch (Exception ignored) {
            return null;
        }
    }

    public String updateRoutePlan(RoutePlanInputModel routePlanInputModel){

        final String url = Settings.baseUrl + "/client";
        Gson gson = new Gson();
        final String updatedRoutePlanJson = gson.toJson(routePlanInputModel);
        // Unlike submitNewRouteplan, here the model JSON travels as the routeJson form field next
        // to the action name, in a POST to the client endpoint.
        Map<String,String> routeupdateparams = new HashMap<String, String>();
        routeupdateparams.put("action","edit_route_plan");
        routeupdateparams.put("routeJson",updatedRoutePlanJson);
        try {
            if(!new HttpClient(c).isConnectedToInternet())
                throw new IllegalStateException("Not connected to the internet");
            return new HttpClient(c).makeServiceCall(url,HttpClient.POST,routeupdateparams);
        } catch (Exception e) {
            return null;
        }
    }

}
