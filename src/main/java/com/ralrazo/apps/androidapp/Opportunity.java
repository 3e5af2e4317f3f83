package com.ralrazo.apps.androidapp;

import android.content.Context;

import com.ralrazo.apps.androidapp.data.models.OpportunityLostReason;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the opportunity calls of the /client endpoint: the opportunity types with their sales
 * stages, the lost reasons, adding an opportunity, the rep's opportunities, an opportunity's edit
 * history and the opportunities at one sales stage. Each method checks connectivity first and
 * throws IllegalStateException when offline.
 */
public class Opportunity {

    Context context;

    public Opportunity(Context context) {
        this.context = context;
    }

    private HttpClient connectedClient() {
        HttpClient httpClient = new HttpClient(context);
        if (!httpClient.isConnectedToInternet()) {
            throw new IllegalStateException("Not connected to the internet");
        }
        return httpClient;
    }

    public List<OpportunityCategoryEntity> getOpportunityCategories() {
        HttpClient httpClient = connectedClient();
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_opportunity_categories");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String json = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);
        return new Gson().fromJson(json, new TypeToken<List<OpportunityCategoryEntity>>() {
        }.getType());
    }

    public List<OpportunityLostReason> getOpportunityLostReasons(String email) {
        HttpClient httpClient = connectedClient();
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_opportunity_lost_reasons");
        params.put("email", email);
        String json = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);
        List<OpportunityLostReason> reasons = new Gson().fromJson(json, new TypeToken<List<OpportunityLostReason>>() {
        }.getType());
        return reasons != null ? reasons : new ArrayList<>();
    }

    /**
     * Sends the opportunity's values (the action among them) with the attached files. The reply
     * text ("added" on success) is the response value.
     */
    public Response addOpportunity(Map<String, String> values, List<String> files) {
        HttpClient httpClient = connectedClient();
        Response response = new Response();
        String reply = httpClient.makeMultiPartCall(Settings.baseUrl + "/client", values, files);
        if (reply != null) {
            response.value = reply.trim();
        } else {
            response.status = "An error occured saving. Try again.";
        }
        return response;
    }

    public List<OpportunityEntity> getAllOpportunities() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_opportunities");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        return fetchOpportunities(params);
    }

    public List<OpportunityEntity> getOpportunityHistory(String opportunityId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_opportunity_history");
        params.put("opportunityId", opportunityId);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        return fetchOpportunities(params);
    }

    public List<OpportunityEntity> findOpportunitiesAtStage(String salesStage) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_opportunities_at_stage");
        params.put("salesStage", salesStage);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        return fetchOpportunities(params);
    }

    /**
     * Reads an array of opportunities in the shape of get_client_opportunities, with the client
     * and the edit date of each entry.
     */
    private List<OpportunityEntity> fetchOpportunities(Map<String, String> params) throws Exception {
        HttpClient httpClient = connectedClient();
        String stream = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);
        if (stream == null) {
            throw new Exception("An error occured getting " + context.getResources().getString(R.string.opportunities) + ". Try again.");
        }
        JSONArray jsonArray = new JSONArray(stream);
        List<OpportunityEntity> opportunities = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            OpportunityEntity opportunity = new OpportunityEntity();
            opportunity.opportunityId = jsonObject.optString("Id", null);
            opportunity.clientId = jsonObject.optString("ClientId", null);
            opportunity.clientName = jsonObject.optString("ClientName", null);
            opportunity.status = jsonObject.optString("Status", null);
            opportunity.closureDate = jsonObject.optString("ClosureDate", null);
            opportunity.datePlaced = jsonObject.optString("DatePlaced", null);
            opportunity.dateEdited = jsonObject.optString("DateEdited", null);
            opportunity.details = jsonObject.optString("Details", null);
            opportunity.estimatedValue = jsonObject.optString("EstimatedValue", null);
            opportunity.salesStage = jsonObject.optString("SalesStage", null);
            opportunity.opportunityType = jsonObject.optString("OpportunityType", null);
            opportunity.target = jsonObject.optString("target", null);
            opportunity.clientContactName = jsonObject.optString("clientContactName", null);
            opportunity.clientContactId = jsonObject.optString("clientContactId", null);
            JSONArray array = jsonObject.optJSONArray("resources");
            if (array != null) {
                List<String> resources = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    resources.add(array.getString(j));
                }
                opportunity.resources = resources.toArray(new String[0]);
            }
            opportunities.add(opportunity);
        }
        return opportunities;
    }
}
