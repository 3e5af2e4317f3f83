/*
 * Turns the app's requests about clients, contacts, opportunities, appointments, share of shelf,
 * MSL lists, sales reps and company settings into HTTP requests against Settings.baseUrl. Each
 * request's JSON reply is turned into entity objects, using org.json field by field or Gson
 * reflection. Most methods build a parameter map, usually adding the signed-in user's email from
 * Utility.getUserEmail, then make one request through a new HttpClient and parse the string it
 * returns. The only state kept between calls is the Context and the client field, and no call
 * depends on another having run first, except that getMimnimalSalesRepClients calls
 * getClientEntities. Methods report failure in different ways: a Response whose status holds text,
 * an IllegalStateException when offline, or a null, empty or fallback value.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.activities.manager.clients.ManagerClientsEntity;
import com.ralrazo.apps.androidapp.activities.manager.entity.AppointmentLocationEntity;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.data.entities.CompanyDetailsEntity;
import com.ralrazo.apps.androidapp.data.entities.RalrazoClientEntity;
import com.ralrazo.apps.androidapp.data.models.SalesRepAppointmentNotes;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps server calls. Each method builds its own HttpClient and posts to Settings.baseUrl plus a
 * path, and the "action" parameter selects the server operation. Methods that fetch pass
 * HttpClient.GET to makeServiceCall and those that submit pass HttpClient.POST.
 */
public class Client {
    /**
     * Used on every call to build HttpClient instances, read the user's email and client alias,
     * look up string resources and reach the application object.
     */
    Context context;
    /**
     * Overwritten by some methods before their request, so it holds whichever HttpClient was built
     * last. Other methods declare a local HttpClient named client, which hides this field for that
     * method.
     */
    HttpClient client;
    /**
     * Only stores the context, and no request is made here. The user's email is read through the
     * context each time a method runs, not cached when the object is created.
     */
    public Client(Context context)
    {
        this.context = context;
    }

    /**
     * Fetches the current user's clients and puts them in response.value as a list of string maps,
     * not entities. Each JSON element's fields are copied under camelCase keys, so "Name" becomes
     * "name" and "OwnerName" becomes "ownerName". Every listed key must be present in each
     * element, because one missing key makes getString throw and the whole call fails.
     */
    public Response getClients()
    {
        client = new HttpClient(context);
        Response response = new Response();
        // When offline the Response carries only this status, and its value stays unset.
        if(!client.isConnectedToInternet())
        {
            response.status="not connected";
            return response;
        }

        Map<String, String> params = new HashMap<>();
        params.put("action","get_sr_clients");
        params.put("email", Utility.getUserEmail(context));
        String url = Settings.baseUrl+"/client";
        // The raw reply is logged before the null check, so a null reply is logged as the text
        // "null".
        String stream = client.makeServiceCall(url,HttpClient.GET,params);
        Log.e("ClientsStream: ", String.valueOf(stream));
        // A null reply from makeServiceCall is reported as a fixed status and nothing is parsed.
        if(stream==null)
        {
            response.status = "An error occured";
            return response;
        }
        List<Object> clients = new ArrayList<>();

        try
        {
            JSONArray jsonArray = new JSONArray(stream);
            Log.e("ClientsJson: ", jsonArray.toString());
            // Elements are read in server order, so the list keeps the order the server sent.
            for (int i=0; i<jsonArray.length(); i++)
            {
                ClientEntity entity = new ClientEntity();
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("name", json.getString("Name"));
                map.put("id", json.getString("Id"));
                map.put("country", json.getString("Country"));
                map.put("city", json.getString("City"));
                map.put("website", json.getString("Website"));
                map.put("customerId", json.getString("CustomerId"));
                map.put("category", json.getString("Category"));
                map.put("industry", json.getString("Industry"));
                map.put("size", json.getString("Size"));
                map.put("email", json.getString("Email"));
                map.put("clientType", json.getString("ClientType"));
                map.put("salesUnitId", json.getString("SalesUnitId"));
                map.put("latitude", json.getString("Latitude"));
                map.put("longitude", json.getString("Longitude"));
                map.put("salesRepId", json.getString("salesRepId"));
                map.put("physicalAddress", json.getString("physicalAddress"));
                map.put("telephone", json.getString("telephone"));
                map.put("ownerName", json.getString("OwnerName"));
                map.put("designation", json.getString("Designation"));
                map.put("clientCode", json.getString("clientCode"));
                clients.add(map);
            }
        }
        catch (JSONException e)
        {
            Log.d("Debug", e.getMessage());
            // Both catch blocks put the exception's own message in status, not fixed wording, so
            // the caller sees the parser's text, for example a note naming the missing key.
            response.status = e.getMessage();
            return response;
        }
        catch (Exception e)
        {
            Log.d("Debug", e.getMessage());
            response.status = e.getMessage();
            return response;
        }
        
        // The value is set only after every element has parsed, so a failure never hands back a
        // partial list.
        response.value = clients;
        Log.e("getClients: ", clients.toString());
        return response;
    }
    
    /**
     * Returns industry names with a placeholder entry named "Industry" always at index 0, so a
     * reply listing two industries gives a list of three. A null reply returns null itself instead
     * of a Response, so callers must check the return value before reading status or value.
     */
    public Response getClientIndustries()
    {
        client = new HttpClient(context);
        Response response = new Response();
        if(!client.isConnectedToInternet())
        {
            response.status = "Not Connected to the internet. Connect and try again.";
            return response;
        }
        Map<String, String> params = new HashMap<>();
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("action","get");
        String url = Settings.baseUrl+"/clientindustry";
        try
        {
            String result = client.makeServiceCall(url, HttpClient.GET, params);
            if(result==null)
                return null;
            JSONArray industries = new JSONArray(result);
            List<Object> validIndustries = new ArrayList<>();
            // The placeholder is added before the loop so that it stays first, whatever the server
            // sends.
            ClientIndustryEntity initialValue = new ClientIndustryEntity();
            initialValue.name="Industry";
            validIndustries.add(initialValue);
            for (int i=0; i<industries.length();i++)
            {
                ClientIndustryEntity industry = new ClientIndustryEntity();
                industry.name = industries.getJSONObject(i).getString("Name");
                validIndustries.add(industry);
            }
            response.value = validIndustries;
            return response;
            
        }
        catch (Exception ex)
        {
            // Any exception, including a missing "Name" key in one element, gives this fixed
            // status and leaves value unset, so no partial list is returned.
            Log.d("debug", ex.getMessage());
            response.status = "An error occured getting industries.Refresh.";
            return response;
        }
    }
    
    /**
     * Same shape as getClientIndustries, with one difference: a null reply becomes a status
     * message and a Response is still returned. The placeholder entry at index 0 takes its label
     * from the user's client alias.
     */
    public Response getClientCategories()
    {
        client = new HttpClient(context);
        Response response = new Response();
        if(!client.isConnectedToInternet())
        {
            response.status = "Not Connected to the internet. Connect and try again.";
            return response;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action","get");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String url = Settings.baseUrl+"/clientcategory";
        try
        {
            String result = client.makeServiceCall(url, HttpClient.GET, params);
            if(result!=null)
            {
                JSONArray categories = new JSONArray(result);
                List<Object> validCategories = new ArrayList<>();
                ClientCategoryEntity initialValue = new ClientCategoryEntity();
                // The label is the alias followed by " Category". If getClientAlias returned
                // "Outlet", the first entry would read "Outlet Category".
                initialValue.name=Utility.getClientAlias(context)+" Category";
                validCategories.add(initialValue);
                for (int i=0; i<categories.length();i++)
                {
                    ClientCategoryEntity category = new ClientCategoryEntity();
                    category.name = categories.getJSONObject(i).getString("Name");
                    validCategories.add(category);
                }
                response.value = validCategories;
            }
            else
                response.status = "No client categories found.";
        }
        catch (Exception ex)
        {
            Log.d("debug", ex.getMessage());
            response.status = "An error occured fetching client categories. Refresh.";
        }
        // A single return covers the success, null-reply and exception paths, so status and value
        // are set by the branch that ran.
        return response;
    }
    
    /**
     * Looks up one client by name for the signed-in user. There is no null check before parsing,
     * because getClientResponse already turns a null reply into an error status.
     */
    public Response getClient(String clientName)
    {
        String url = Settings.baseUrl+"/client";
        Response response = new Response();
        Map<String, String> params = new HashMap<>();
        params.put("action","get_client");
        params.put("salesRepEmail",Utility.getUserEmail(context));
        params.put("clientName", clientName);
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            response.status="Not connected to the internet. Connect and try again";
            return response;
        }
        try
        {
            String result = client.makeServiceCall(url,HttpClient.GET,params);
            // Parsing and error wording come from getClientResponse, so both lookup methods report
            // failures the same way.
            return getClientResponse(result);
        }
        catch (Exception ex)
        {
            Log.d("Debug", ex.getMessage());
            response.status = "An error occured getting client details.Try again.";
        }
        return response;
    }
    
    /**
     * Looks up one client by numeric id passed as a string. Unlike getClient, it does not send the
     * user's email.
     */
    public Response getClientById(String clientId)
    {
        String url = Settings.baseUrl+"/client";
        Response response = new Response();
        Map<String, String> params = new HashMap<>();
        params.put("action","get_clientby_id");
        params.put("clientId", clientId);
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            response.status="Not connected to the internet. Connect and try again";
            return response;
        }
        try
        {
            String result = client.makeServiceCall(url,HttpClient.GET,params);
            // Returns early with the same message getClientResponse would set for null.
            if(result==null)
            {
                response.status = "An error occured getting client details.Try again.";
                return response;
            }
            return getClientResponse(result);
        }
        catch (Exception ex)
        {
            // Unlike the other catch blocks nearby, this one logs nothing before setting the
            // status.
            response.status = "An error occured getting client details.Try again.";
        }
        return response;
    }

    /**
     * Parses a single client JSON object into a ClientEntity placed in the Response value. It is
     * public, so any caller holding a raw reply can reuse it. Numeric fields are read with getInt
     * or getDouble and text fields with getString. A missing or unconvertible key stops the parse
     * and gives the fixed error status with no value.
     */
    public Response getClientResponse(String response)
    {
        Response wrappedResponse = new Response();
        try
        {
            if(response==null)
            {
                wrappedResponse.status = "An error occured getting client details.Try again.";
                return wrappedResponse;
            }
            JSONObject object = new JSONObject(response);
            ClientEntity entity = new ClientEntity();
            entity.name = object.getString("Name");
            entity.category=object.getString("Category");
            entity.city=object.getString("City");
            entity.country=object.getString("Country");
            entity.clientType=object.getString("ClientType");
            entity.customerId=object.getInt("CustomerId");
            entity.email=object.getString("Email");
            entity.id=object.getInt("Id");
            entity.salesUnitId=object.getInt("SalesUnitId");
            entity.industry=object.getString("Industry");
            entity.latitude=object.getDouble("Latitude");
            entity.longitude=object.getDouble("Longitude");
            entity.telephone=object.getString("telephone");
            entity.physicalAddress=object.getString("physicalAddress");
            entity.salesRepId=object.getInt("salesRepId");
            entity.website=object.getString("Website");
            String isStockistStr = object.getString("isStockist");
            // Only the exact string "1" counts as a stockist. For example "1" gives true, while
            // "0", "true" or "01" all give false.
            entity.isStockist = isStockistStr.equals("1") ? true : false;
            entity.ownerName = object.getString("OwnerName");
            entity.designation = object.getString("Designation");
            entity.size=object.getString("Size");
            wrappedResponse.value=entity;
        }
        catch (Exception ex)
        {
            Log.d("Debug", ex.getMessage());
            wrappedResponse.status = "An error occured getting client details.Try again.";
        }
        return wrappedResponse;
    }

    /**
     * Fetches the contacts of one client for the signed-in user. A null reply is reported as "No
     * contacts found." and is not treated as an error, while any parse failure gives the error
     * status and no list.
     */
    public Response getClientContacts(String clientId)
    {
        Response response = new Response();
        client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            response.status = "Not connected to the internet. Connect and try again";
            return response;
        }
        String url = Settings.baseUrl+"/clientcontact";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId);

        List<Object> contacts = new ArrayList<>();
        try
        {
            // The request sits inside the try, so an exception thrown by makeServiceCall is
            // reported with the same status as a parse error.
            String stream = client.makeServiceCall(url, HttpClient.GET,params);
            if(stream==null)
            {
                response.status = "No contacts found.";
                return response;
            }
            JSONArray json = new JSONArray(stream);
            for (int i=0; i<json.length(); i++)
            {
                ClientContactEntity entity = new ClientContactEntity();
                JSONObject jsonObject = json.getJSONObject(i);
                entity.firstName = jsonObject.getString("firstName");
                entity.lastName = jsonObject.getString("lastName");
                entity.sex = jsonObject.getString("sex");
                entity.designation = jsonObject.getString("designation");
                entity.title = jsonObject.getString("title");
                entity.email = jsonObject.getString("email");
                entity.mobileNumber = jsonObject.getString("mobileNumber");
                // The office number is optional. If the key is missing, the exception is swallowed
                // and the field keeps whatever value a new ClientContactEntity has, and the
                // contact is still added.
                try
                {
                    entity.officeNumber = jsonObject.getString("officeNumber");
                }
                catch (Exception ignored){}
                // The contact's id comes from the nested clientContactPK object, not from the top
                // level. A missing nested object or clientContactID key fails the whole call.
                JSONObject clientContactPKJsonObject = jsonObject.getJSONObject("clientContactPK");
                entity.id = clientContactPKJsonObject.getString("clientContactID");
                contacts.add(entity);
            }
            // The value is assigned only after the loop finishes, so callers never get a partial
            // contact list.
            response.value = contacts;
        }
        catch (Exception ex)
        {
            Log.d("Debug", ex.getMessage());
            response.status = "An error occurred getting contacts. Try again.";
        }
        return response;
    }

    /**
     * Sends the caller's map unchanged, so the map itself must hold the action and all contact
     * fields. The value is the server's raw reply string, which may be null. Status is set only
     * when the request throws.
     */
    public Response addClientContact(Map<String, String> params)
    {
        Response response = new Response();
        String url = Settings.baseUrl+"/clientcontact";
        client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            response.status="Not connected to the internet. Connect and try again.";
            return response;
        }
        try
        {

            response.value = client.makeServiceCall(url, HttpClient.POST,params);
        }
        catch (Exception ex)
        {
            Log.d("DEBUG", ex.getMessage());
            response.status = "An error occured saving. Try again.";
        }
        return response;
    }

    /**
     * The caller supplies every parameter, including the action, and the request always goes to
     * the /client path. Each element becomes an OpportunityEntity whose fields are all kept as
     * strings.
     */
    public Response getClientOpportunities(Map<String, String> params)
    {
        String url = Settings.baseUrl+"/client";
        Response response = new Response();
        client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            response.status="Not connected to the internet. Connect and try again.";
            return response;
        }

        try
        {
            String stream = client.makeServiceCall(url,HttpClient.GET,params);
            // A null reply and a thrown exception give the same status, and value is set to null
            // in both.
            if(stream != null)
            {
                JSONArray jsonArray = new JSONArray(stream);
                List<Object> opportunities = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OpportunityEntity opportunity = new OpportunityEntity();
                    opportunity.opportunityId = jsonObject.getString("Id");
                    opportunity.status = jsonObject.getString("Status");
                    opportunity.closureDate = jsonObject.getString("ClosureDate");
                    opportunity.datePlaced = jsonObject.getString("DatePlaced");
                    opportunity.details = jsonObject.getString("Details");
                    opportunity.estimatedValue = jsonObject.getString("EstimatedValue");
                    opportunity.salesStage = jsonObject.getString("SalesStage");
                    opportunity.opportunityType = jsonObject.getString("OpportunityType");
                    opportunity.target = jsonObject.getString("target");
                    opportunity.clientContactName = jsonObject.getString("clientContactName");
                    opportunity.clientContactId = jsonObject.getString("clientContactId");
                    // The resources array is optional. If it is missing or malformed, the stack
                    // trace is printed, resources keeps its default, and the opportunity is still
                    // added to the list.
                    try
                    {
                        JSONArray array = jsonObject.getJSONArray("resources");
                        List<String> ids = new ArrayList<>();
                        for(int j=0;j<array.length();j++){
                            ids.add(array.getString(j));
                        }
                        // Passing an empty array lets toArray allocate a String array of exactly
                        // the list's size. A three-id list gives a three-element array.
                        opportunity.resources = ids.toArray(new String[0]);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    opportunities.add(opportunity);
                }
                response.value = opportunities;
            }
            else
            {
                // The message includes the text of the R.string.opportunities resource, so the
                // wording follows the app's localized label.
                response.status = "An error occured getting " + context.getResources().getString(R.string.opportunities) + ". Try again.";
                response.value = null;
            }
        }
        catch (Exception ex)
        {
            Log.d("DEBUG", ex.getMessage());
            response.status = "An error occured getting " + context.getResources().getString(R.string.opportunities) + ". Try again.";
            response.value = null;
        }
        return response;
    }

    /**
     * Makes the same request as getClients but builds typed ClientEntity objects with title-style
     * text. It throws IllegalStateException when offline or when the reply is null, and returns
     * null when any element fails to parse.
     */
    public List<ClientEntity> getClientEntities()
    {
        client = new HttpClient(context);
        // This Response is never read. The method reports through its return value and exceptions.
        Response response = new Response();
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected");
        }

        Map<String, String> params = new HashMap<>();
        params.put("action","get_sr_clients");
        params.put("email", Utility.getUserEmail(context));
        String url = Settings.baseUrl+"/client";
        String stream = client.makeServiceCall(url,HttpClient.GET,params);
        if(stream==null)
            throw new IllegalStateException("An error occured");

        List<ClientEntity> clients = new ArrayList<>();
        try
        {
            JSONArray jsonArray = new JSONArray(stream);

            for (int i=0; i<jsonArray.length(); i++)
            {
                ClientEntity entity = new ClientEntity();
                JSONObject json = jsonArray.getJSONObject(i);
                // Text shown to users, such as name, country, city, category and address, passes
                // through formatTitleStyle. Email, website, telephone, owner, designation and code
                // are kept exactly as sent.
                entity.name = Utility.formatTitleStyle(json.getString("Name"));
                // Ids are read as strings and then parsed, so "42" gives 42. A value such as
                // "42.0" or an empty string throws NumberFormatException, which the catch below
                // turns into a null result for the whole list.
                entity.id = Integer.parseInt(json.getString("Id"));
                entity.country = Utility.formatTitleStyle(json.getString("Country"));
                entity.city = Utility.formatTitleStyle(json.getString("City"));
                entity.website = json.getString("Website");
                entity.customerId = Integer.parseInt(json.getString("CustomerId"));
                entity.category = Utility.formatTitleStyle(json.getString("Category"));
                entity.industry = Utility.formatTitleStyle(json.getString("Industry"));
                entity.size = Utility.formatTitleStyle(json.getString("Size"));
                entity.email = json.getString("Email");
                entity.clientType = Utility.formatTitleStyle(json.getString("ClientType"));
                entity.salesUnitId = Integer.parseInt(json.getString("SalesUnitId"));
                // Coordinates are parsed the same way, so "-1.2921" gives -1.2921. A non-numeric
                // value discards the whole list.
                entity.latitude = Double.parseDouble(json.getString("Latitude"));
                entity.longitude = Double.parseDouble(json.getString("Longitude"));
                entity.salesRepId = Integer.parseInt(json.getString("salesRepId"));
                entity.physicalAddress = Utility.formatTitleStyle(json.getString("physicalAddress"));
                entity.telephone = json.getString("telephone");
                entity.DatePlaced = json.getString("DatePlaced");
                entity.ownerName = json.getString("OwnerName");
                entity.designation = json.getString("Designation");
                entity.clientCode = json.getString("clientCode");
                String isStockist = json.getString("isStockist");
                // Only "1" marks a stockist, matching getClientResponse.
                entity.isStockist = isStockist.equals("1") ? true : false;

                clients.add(entity);
            }
        }
        catch (JSONException e)
        {
            Log.d("Debug", e.getMessage());
            // Null here means parsing failed, while an empty list means the server returned no
            // clients. Callers need to tell the two apart.
            return null;
        }
        catch (Exception e)
        {
            Log.d("Debug", e.getMessage());
            return null;
        }
        return clients;

    }

    /**
     * Does not check connectivity. The caller's map must include the action and the fields to
     * change, and the server's raw reply string is returned. The throws clause only documents
     * IllegalStateException, which is unchecked.
     */
    public String updateClientDetails(Map<String, String> updateParams) throws IllegalStateException
    {
        String url = Settings.baseUrl+"/client";

        HttpClient client = new HttpClient(context);

        return client.makeServiceCall(url, HttpClient.POST, updateParams);
    }

    /**
     * Sends the report as a multipart request. If photoUrl is null the photo list stays empty and
     * the request carries only the text fields. The result of makeMultiPartCall is returned
     * unchanged.
     */
    public String sendClientReport(String clientName, String reportText, String photoUrl,String reportCategory)
    {
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        List<String> photos = new ArrayList<>();

        params.put("action","client_report");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientName", clientName);
        params.put("report",reportText);
        params.put("reportCategory", reportCategory);
        if(photoUrl!=null)
        {
            photos.add(photoUrl);
        }

        HttpClient client = new HttpClient(context);
        return client.makeMultiPartCall(url,params,photos);
    }

    /**
     * Returns feedback categories with category, datePlaced and description, or null if the reply
     * is null, malformed or missing a key. It does not check connectivity first.
     */
    public List<ClientFeedbackCategory> getClientFeedbackCategories()
    {
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_clientfeedback_categories");
        params.put("salesRepEmail", Utility.getUserEmail(context));

        HttpClient client = new HttpClient(context);

        String response = client.makeServiceCall(url, HttpClient.GET,params);
        try {
            JSONArray jsonArray = new JSONArray(response);
            List<ClientFeedbackCategory> categories = new ArrayList<>();
            for (int i=0; i<jsonArray.length(); i++)
            {
                ClientFeedbackCategory category = new ClientFeedbackCategory();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                category.category = jsonObject.getString("category");
                category.datePlaced = jsonObject.getString("datePlaced");
                category.description = jsonObject.getString("description");
                categories.add(category);
            }
            return categories;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Like getClientFeedbackCategories, but the request goes to the /merchandiser path and also
     * reads the share-of-shelf totals, target, display brand, id and competitors. Any failure,
     * including a missing competitors array, returns null for the whole list.
     */
    public List<ClientFeedbackCategory> getShareOfShelfFeedbackCategories()
    {
        String url = Settings.baseUrl+"/merchandiser";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_share_of_shelf_categories");
        params.put("salesRepEmail", Utility.getUserEmail(context));

        HttpClient client = new HttpClient(context);

        String response = client.makeServiceCall(url, HttpClient.GET,params);
        try {
            JSONArray jsonArray = new JSONArray(response);
            List<ClientFeedbackCategory> categories = new ArrayList<>();
            for (int i=0; i<jsonArray.length(); i++)
            {
                ClientFeedbackCategory category = new ClientFeedbackCategory();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                category.category = jsonObject.getString("category");
                category.datePlaced = jsonObject.getString("datePlaced");
                category.description = jsonObject.getString("description");
                // getBoolean and getDouble throw on a missing key or a value they cannot convert,
                // and that throw sends the method to the null return.
                category.isShareOfShelf = jsonObject.getBoolean("isShareOfShelf");
                category.totalShareOfShelf = jsonObject.getDouble("totalShareOfShelf");
                category.Id = jsonObject.getString("id");
                category.displayBrand = jsonObject.getString("displayBrand");
                category.targetShareOfShelf = jsonObject.getDouble("targetShareOfShelf");
                // populate the competitors
                JSONArray competitors = jsonObject.getJSONArray("competitors");
                // By this point getJSONArray has already thrown if the key was missing, so this
                // check only skips the loop for an empty array. In that case the category is still
                // added, with no competitors.
                if(competitors!=null && competitors.length()>0) {
                    for (int j = 0; j < competitors.length(); j++) {
                        JSONObject competitorsJSONObject = competitors.getJSONObject(j);
                        Competitor competitor = new Competitor();
                        competitor.id = competitorsJSONObject.getString("id");
                        competitor.name = competitorsJSONObject.getString("name");
                        category.competitors.add(competitor);
                    }
                }
                categories.add(category);
            }
            return categories;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Posts one total for a client and category, passing the value as the caller's string without
     * parsing it. There is no connectivity check, and the raw reply is returned.
     */
    public String saveClientTotalShareOfShelf(String clientId, String categoryId, String totalShareOfShelf)
    {
        String url = Settings.baseUrl+"/merchandiser";
        Map<String, String> params = new HashMap<>();
        params.put("action", "new_total_share_of_shelf");
        params.put("clientId", clientId);
        params.put("categoryId", categoryId);
        params.put("totalShareOfShelf", totalShareOfShelf);

        HttpClient client = new HttpClient(context);

        return client.makeServiceCall(url, HttpClient.POST,params);
    }
    
    /**
     * Reads only totalShareOfShelf from the reply into totalClientShareOfShelf. A null or
     * malformed reply returns null.
     */
    public ShareOfShelfEntity getShareOfShelfEntity(String clientId, String categoryId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_total_share_of_shelf_setting");
        params.put("clientId", clientId);
        params.put("categoryId", categoryId);

        String url = Settings.baseUrl+"/merchandiser";
        HttpClient client = new HttpClient(context);

        String response = client.makeServiceCall(url, HttpClient.GET, params);
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            ShareOfShelfEntity shareOfShelfEntity = new ShareOfShelfEntity();
            shareOfShelfEntity.totalClientShareOfShelf = jsonObject.getDouble("totalShareOfShelf");

            return shareOfShelfEntity;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Submits a share-of-shelf reading as a multipart request. The competitor entries travel as
     * one JSON string, and the photo is attached only when photoLocation is not null.
     */
    public String submitShareOfShelf(String categoryId, String clientId, String occupancy, String notes, String photoLocation,
                                     List<CompetitorShareOfShelfSubmissionEntity> competitorShareOfShelfSubmissionEntityList)
    {
        List<String> photos = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("clientId", clientId);
        params.put("occupancy", occupancy);
        params.put("notes", notes);
        params.put("action", "new_share_of_shelf_submission");
        params.put("salesRepEmail", Utility.getUserEmail(context));

        Gson gson = new Gson();
        // Gson serializes the list's fields by reflection. An empty list is sent as "[]", so the
        // parameter is present even with no competitors.
        String competitorsSubmissions = gson.toJson(competitorShareOfShelfSubmissionEntityList);
        params.put("competitorssubmissions", competitorsSubmissions);
        if(photoLocation!=null) photos.add(photoLocation);

        String url = Settings.baseUrl+"/merchandiser";
        HttpClient client = new HttpClient(context);

        return client.makeMultiPartCall(url, params, photos);
    }

    /**
     * Checks connectivity before building anything and throws IllegalStateException when offline.
     * The allocation id is sent under the key salesRepPosmAllocationId, and the receipt photo is
     * optional.
     */
    public String submitOutletPosmAllocation(String outletQuantity, String clientId, String posmAllocationId, String receiptPhoto, String notes)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "submit_outlet_posm_distribution");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId);
        params.put("outletQuantity", outletQuantity);
        params.put("notes", notes);
        params.put("salesRepPosmAllocationId", posmAllocationId);
        List<String> photos = new ArrayList<>();
        if(receiptPhoto!=null) photos.add(receiptPhoto);

        String url = Settings.baseUrl + "/merchandiser";
        return client.makeMultiPartCall(url, params, photos);
    }

    /**
     * Fetches the user's stockists but fills in only name and id on each ClientEntity.
     */
    public List<ClientEntity> getSalesRepStockists() throws IllegalStateException
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("action", "get_sr_stockists");

        String result = client.makeServiceCall(url, HttpClient.GET, params);
        List<ClientEntity> clients = new ArrayList<>();
        try
        {
            JSONArray array = new JSONArray(result);
            for (int i=0; i<array.length(); i++)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                ClientEntity entity = new ClientEntity();
                entity.name = jsonObject.getString("Name");
                entity.id = Integer.parseInt(jsonObject.getString("Id"));
                clients.add(entity);
            }
            return clients;
        }
        catch (Exception ex)
        {
            // The list already holds the entries parsed before the failure, so a partial list
            // comes back. If the third element lacks "Id", the first two are still returned.
            return clients;
        }
    }

    /**
     * Sends the whole entity as one JSON string under clientJson. Its keys are the Java field
     * names of ClientEntity as Gson sees them, not the capitalized names the server sends in its
     * replies.
     */
    public String updateClient(ClientEntity entity)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "edit_sr_client");
        params.put("salesRepEmail",Utility.getUserEmail(context));
        Gson gson = new Gson();
        params.put("clientJson", gson.toJson(entity));

        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Checks the user into a client. The starting coordinates are added only when a Location is
     * given, and the venue only when it is not null. Offline throws IllegalStateException, while
     * an exception from the request becomes a fixed message string in place of the server reply.
     */
    public String checkIntoOutlet(String clientId,String locationType,Location initialLocation,String meetingVenue) throws IllegalStateException
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "outlet_checkin");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId",clientId);
        params.put("locationType", locationType);
        if(initialLocation!=null)
        {
            params.put("initialLatitude",String.valueOf(initialLocation.getLatitude()));
            params.put("initialLongitude", String.valueOf(initialLocation.getLongitude()));
        }

        if(meetingVenue!=null) {
            params.put("meetingVenue", meetingVenue);
        }
        try
        {
            return client.makeServiceCall(url, HttpClient.POST, params);
        }
        catch (Exception ex)
        {
            return  "An error occured. Try again.";
        }
    }

    /**
     * Searches by term for clients that have no owner and throws IllegalStateException when
     * offline. A parse failure gives an empty list.
     */
    public List<ClientWithoutOwner> searchClientsWithoutOwners(String searchTerm)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected to the internet");
        }
        Map<String, String> params = new HashMap<>();
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("searchterm", searchTerm);
        params.put("action", "search_clients_without_owners");
        String url = Settings.baseUrl + "/client";
        String result = client.makeServiceCall(url, HttpClient.GET, params);
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // ClientWithoutOwner objects instead of generic maps.
            return gson.fromJson(result, new TypeToken<List<ClientWithoutOwner>>(){}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Posts the comment text under the key "comment" with the category forwarded unchanged, and
     * returns the raw reply. Throws IllegalStateException when offline.
     */
    public String addressAppointment(String appointmentId, String comments, String category)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }

        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action","update_appointment");
        params.put("appointmentId", appointmentId);
        params.put("comment", comments);
        params.put("category", category);

        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Posts the appointment id and category and returns the raw reply. Throws
     * IllegalStateException when offline.
     */
    public String deleteAppointment(String appointmentId, String appointmentCategory)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action","delete_appointment");
        params.put("appointmentId", appointmentId);
        params.put("category", appointmentCategory);

        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Claims a client for the signed-in user. Coordinates are added only when a location is given,
     * and the raw reply is returned.
     */
    public String ownClient(String clientId, Location userLocation)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action","own_client");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId);
        if(userLocation!=null)
        {
            params.put("latitude", String.valueOf(userLocation.getLatitude()));
            params.put("longitude", String.valueOf(userLocation.getLongitude()));
        }
        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Sends the same own_client action as ownClient, but for the email passed in rather than the
     * signed-in user, and never sends coordinates.
     */
    public String attachRepToClient(String clientId,String salesRepEmail){
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action","own_client");
        params.put("salesRepEmail", salesRepEmail);
        params.put("clientId", clientId);
        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Fetches the signed-in user's appointments for the date string passed in, forwarded as given.
     * The JSON key "Type" fills AppointmentCategory. This call also reads the venue, check-in,
     * check-out and time-spent fields, so each element must carry them.
     */
    public List<SalesRepAppointmentEntity> getSalesRepAppointments(String date)
    {
        List<SalesRepAppointmentEntity> appointmentEntityList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_appointments");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("date", date);

        HttpClient client = new HttpClient(context);
        try {
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);

            for (int i=0; i<jsonArray.length(); i++)
            {
                // This map is never read in the loop.
                Map<String, String> element = new HashMap<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepAppointmentEntity entity = new SalesRepAppointmentEntity();
                entity.Agenda = jsonObject.getString("Agenda");
                entity.ClientName = jsonObject.getString("ClientName");
                entity.ContactPersonName = jsonObject.getString("ContactPersonName");
                entity.ContactPersonTelephone = jsonObject.getString("ContactPersonTelephone");
                entity.DatePlaced = jsonObject.getString("DatePlaced");
                entity.EndDate = jsonObject.getString("EndDate");
                entity.StartDate = jsonObject.getString("StartDate");
                entity.EstimatedOpportunityValue = jsonObject.getString("EstimatedOpportunityValue");
                entity.Id = jsonObject.getString("Id");
                entity.Status = jsonObject.getString("Status");
                entity.ClientId = jsonObject.getString("clientId");
                entity.AppointmentCategory = jsonObject.getString("Type");
                entity.ClientRemarks = jsonObject.getString("ClientRemarks");
                entity.meetingVenue = jsonObject.getString("meetingVenue");
                entity.initialLatitude = jsonObject.getString("initialLatitude");
                entity.initialLongitude = jsonObject.getString("initialLongitude");
                entity.appointmentLocation = jsonObject.getString("appointmentLocation");
                entity.checkinTime = jsonObject.getString("checkinTime");
                entity.checkOutTime = jsonObject.getString("checkOutTime");
                entity.timeSpent = jsonObject.getString("timeSpent");

                // The opportunity id is optional, and here it is read from the lower-case key
                // "opportunityId". If it is missing, OpportunityId keeps its default.
                try {
                    entity.OpportunityId = jsonObject.getString("opportunityId");
                } catch (Exception ignored){}

                appointmentEntityList.add(entity);
            }
            return appointmentEntityList;
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
            // Both catch blocks return a new empty list, so entries parsed before the failure are
            // dropped. An empty result looks the same as a day with no appointments.
            return new ArrayList<>();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fetches the current day's appointments using userEmail instead of salesRepEmail, and sends
     * no date. Besides the shared fields it reads salesRepId, SalesRep and taskViewId, and takes
     * the optional opportunity id from "OpportunityId" with a capital O.
     */
    public List<SalesRepAppointmentEntity> getUserDailyAppointMents()
    {
        List<SalesRepAppointmentEntity> appointmentEntityList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_daily_userappointments");
        params.put("userEmail", Utility.getUserEmail(context));

        HttpClient client = new HttpClient(context);
        try {
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);

            for (int i=0; i<jsonArray.length(); i++)
            {
                Map<String, String> element = new HashMap<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepAppointmentEntity entity = new SalesRepAppointmentEntity();
                entity.Agenda = jsonObject.getString("Agenda");
                entity.ClientName = jsonObject.getString("ClientName");
                entity.ContactPersonName = jsonObject.getString("ContactPersonName");
                entity.ContactPersonTelephone = jsonObject.getString("ContactPersonTelephone");
                entity.DatePlaced = jsonObject.getString("DatePlaced");
                entity.EndDate = jsonObject.getString("EndDate");
                entity.StartDate = jsonObject.getString("StartDate");
                entity.EstimatedOpportunityValue = jsonObject.getString("EstimatedOpportunityValue");
                entity.Id = jsonObject.getString("Id");
                entity.Status = jsonObject.getString("Status");
                entity.ClientId = jsonObject.getString("clientId");
                entity.AppointmentCategory = jsonObject.getString("Type");
                entity.ClientRemarks = jsonObject.getString("ClientRemarks");
                entity.SaleRepId = jsonObject.getString("salesRepId");
                entity.SalesRep = jsonObject.getString("SalesRep");
                entity.taskViewId = jsonObject.getString("taskViewId");

                try {
                    entity.OpportunityId = jsonObject.getString("OpportunityId");
                } catch (Exception ignored){}

                appointmentEntityList.add(entity);
            }
            return appointmentEntityList;
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Uses the appointments_search action with only a start date. It parses the same fields as
     * getUserDailyAppointMents, with the same empty-list result on any failure.
     */
    public List<SalesRepAppointmentEntity> getSalesRepPreviousDaysAppointment(String startDate)
    {
        List<SalesRepAppointmentEntity> appointmentEntityList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("action", "appointments_search");
        params.put("userEmail", Utility.getUserEmail(context));
        params.put("startDate", startDate);

        HttpClient client = new HttpClient(context);
        try {
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);

            for (int i=0; i<jsonArray.length(); i++)
            {
                Map<String, String> element = new HashMap<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepAppointmentEntity entity = new SalesRepAppointmentEntity();
                entity.Agenda = jsonObject.getString("Agenda");
                entity.ClientName = jsonObject.getString("ClientName");
                entity.ContactPersonName = jsonObject.getString("ContactPersonName");
                entity.ContactPersonTelephone = jsonObject.getString("ContactPersonTelephone");
                entity.DatePlaced = jsonObject.getString("DatePlaced");
                entity.EndDate = jsonObject.getString("EndDate");
                entity.StartDate = jsonObject.getString("StartDate");
                entity.EstimatedOpportunityValue = jsonObject.getString("EstimatedOpportunityValue");
                entity.Id = jsonObject.getString("Id");
                entity.Status = jsonObject.getString("Status");
                entity.ClientId = jsonObject.getString("clientId");
                entity.AppointmentCategory = jsonObject.getString("Type");
                entity.ClientRemarks = jsonObject.getString("ClientRemarks");
                entity.SaleRepId = jsonObject.getString("salesRepId");
                entity.SalesRep = jsonObject.getString("SalesRep");
                entity.taskViewId = jsonObject.getString("taskViewId");

                try {
                    entity.OpportunityId = jsonObject.getString("OpportunityId");
                } catch (Exception ignored){}

                appointmentEntityList.add(entity);
            }
            return appointmentEntityList;
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fetches the appointments of one client. It parses the same fields as the daily list except
     * taskViewId, which stays unset.
     */
    public List<SalesRepAppointmentEntity> getClientsAppointments(String clientId)
    {
        List<SalesRepAppointmentEntity> appointmentEntityList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("action", "find_client_appointments");
        params.put("userEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId);

        HttpClient client = new HttpClient(context);
        try {
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);

            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepAppointmentEntity entity = new SalesRepAppointmentEntity();
                entity.Agenda = jsonObject.getString("Agenda");
                entity.ClientName = jsonObject.getString("ClientName");
                entity.ContactPersonName = jsonObject.getString("ContactPersonName");
                entity.ContactPersonTelephone = jsonObject.getString("ContactPersonTelephone");
                entity.DatePlaced = jsonObject.getString("DatePlaced");
                entity.EndDate = jsonObject.getString("EndDate");
                entity.StartDate = jsonObject.getString("StartDate");
                entity.EstimatedOpportunityValue = jsonObject.getString("EstimatedOpportunityValue");
                entity.Id = jsonObject.getString("Id");
                entity.Status = jsonObject.getString("Status");
                entity.ClientId = jsonObject.getString("clientId");
                entity.AppointmentCategory = jsonObject.getString("Type");
                entity.ClientRemarks = jsonObject.getString("ClientRemarks");
                entity.SaleRepId = jsonObject.getString("salesRepId");
                entity.SalesRep = jsonObject.getString("SalesRep");
                try {
                    entity.OpportunityId = jsonObject.getString("OpportunityId");
                } catch (Exception ignored){}

                appointmentEntityList.add(entity);
            }
            return appointmentEntityList;
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fetches sales reps from the /users path. The list is declared outside the try and returned
     * after the catch, so a failure midway returns the reps parsed so far.
     */
    public List<SalesRepEntity> getSalesReps()
    {
        List<SalesRepEntity> repEntityList = new ArrayList<>();
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_sales_reps");
            params.put("userEmail", Utility.getUserEmail(context));
            HttpClient client = new HttpClient(context);
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/users", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepEntity entity = new SalesRepEntity();
                entity.Active = jsonObject.getString("Active");
                // Both the string "Active" and the boolean "active" are read, so each element must
                // carry both keys or parsing stops at that element.
                entity.active = jsonObject.getBoolean("active");
                entity.FirstName = jsonObject.getString("FirstName");
                entity.FullName = jsonObject.getString("FullName");
                entity.Email = jsonObject.getString("Email");
                entity.Id = jsonObject.getString("Id");
                entity.SalesUnitId = jsonObject.getString("SalesUnitId");
                entity.SalesUnitName = jsonObject.getString("SalesUnitName");
                repEntityList.add(entity);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return repEntityList;
    }

    /**
     * Fetches the clients visible to the user, always from start index "0". Every field is kept as
     * a string except approved. As in getSalesReps, an error returns the entries parsed before it.
     */
    public List<ManagerClientsEntity> getManagerClients()
    {
        List<ManagerClientsEntity> entities = new ArrayList<>();
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get");
            params.put("startIndex", "0");
            params.put("userEmail", Utility.getUserEmail(context));
            HttpClient httpClient = new HttpClient(context);
            String response = httpClient.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(response);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ManagerClientsEntity entity = new ManagerClientsEntity();
                entity.clientCode = jsonObject.getString("clientCode");
                entity.category = jsonObject.getString("Category");
                entity.city = jsonObject.getString("City");
                entity.clientType = jsonObject.getString("ClientType");
                entity.country = jsonObject.getString("Country");
                entity.creationDate = jsonObject.getString("CreationDate");
                entity.customerId = jsonObject.getString("CustomerId");
                entity.datePlaced = jsonObject.getString("DatePlaced");
                entity.dateUpdated = jsonObject.getString("DateUpdated");
                entity.designation = jsonObject.getString("Designation");
                entity.email = jsonObject.getString("Email");
                entity.Id = jsonObject.getString("Id");
                entity.industry = jsonObject.getString("Industry");
                entity.latitude = jsonObject.getString("Latitude");
                entity.longitude = jsonObject.getString("Longitude");
                entity.name = jsonObject.getString("Name");
                entity.ownerName = jsonObject.getString("OwnerName");
                // The server key "PlaceId" fills placedId, and further down "clientMarkerUrl"
                // fills clientMakerUrl and "isStockist" fills isStockList as raw text. These names
                // must stay paired as written.
                entity.placedId = jsonObject.getString("PlaceId");
                entity.salesrep = jsonObject.getString("SalesRep");
                entity.salesUnitId = jsonObject.getString("SalesUnitId");
                entity.salesUnitName = jsonObject.getString("SalesUnitName");
                entity.size = jsonObject.getString("Size");
                entity.status = jsonObject.getString("Status");
                entity.website = jsonObject.getString("Website");
                entity.approved = jsonObject.getBoolean("approved");
                entity.clientMakerUrl = jsonObject.getString("clientMarkerUrl");
                entity.isStockList = jsonObject.getString("isStockist");
                entity.physicalAddress = jsonObject.getString("physicalAddress");
                entity.salesRepId = jsonObject.getString("salesRepId");
                entity.telephone = jsonObject.getString("telephone");
                entities.add(entity);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return entities;
    }

    /**
     * Reduces the full client list from getClientEntities to id, name, coordinates and code. An
     * IllegalStateException from that call, when offline or when the reply is null, passes
     * straight through to the caller.
     */
    public List<SalesRepClient> getMimnimalSalesRepClients()
    {
        List<ClientEntity> orginalList = getClientEntities();
        List<SalesRepClient> minimalClientsList = new ArrayList<>();

        for (ClientEntity clientEntity : orginalList)
        {
            SalesRepClient minimalClientEntity = new SalesRepClient();
            minimalClientEntity.id = clientEntity.id;
            minimalClientEntity.name = clientEntity.name;
            minimalClientEntity.latitude = clientEntity.latitude;
            minimalClientEntity.longitude = clientEntity.longitude;
            minimalClientEntity.clientCode = clientEntity.clientCode;
            minimalClientsList.add(minimalClientEntity);
        }

        return minimalClientsList;
    }

    /**
     * Fetches one client's MSL data with Gson. Offline throws IllegalStateException, and any parse
     * or request exception gives a new empty ClientMslEntity instead of null.
     */
    public ClientMslEntity getClientproductsInMSL(String clientId)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected to the internet");
        }
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_msls");
            params.put("client_id", clientId);
            params.put("salesRepEmail", Utility.getUserEmail(context));

            // The client id goes under the snake-case key client_id, unlike the camelCase clientId
            // used by the /client calls.
            String result = client.makeServiceCall(Settings.baseUrl+"/clientmsls", HttpClient.GET, params);
            return new Gson().fromJson(result, ClientMslEntity.class);
        }
        catch (Exception ex)
        {
            return new ClientMslEntity();
        }
    }

    /**
     * Serializes the whole submission to JSON under "msl" and posts it. An exception gives the
     * fixed text "An error occured" in place of the server reply.
     */
    public String submitClientMSL(ClientMslSubmission mslSubmission)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected");
        }
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "submit_client_msl");
            String msl = new Gson().toJson(mslSubmission);
            params.put("msl", msl);
            params.put("salesRepEmail", Utility.getUserEmail(context));

            return client.makeServiceCall(Settings.baseUrl+"/clientmsls", HttpClient.POST, params);
        }
        catch (Exception ex)
        {
            return "An error occured";
        }
    }

    /**
     * Same as submitClientMSL, but the caller's photo paths are attached through a multipart
     * request under a separate action.
     */
    public String submitClientMSLWithPhoto(ClientMslSubmission mslSubmission, List<String> photos)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected");
        }
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "submit_client_msl_with_photo");
            String msl = new Gson().toJson(mslSubmission);
            params.put("msl", msl);
            params.put("salesRepEmail", Utility.getUserEmail(context));

            return client.makeMultiPartCall(Settings.baseUrl+"/clientmsls", params, photos);
        }
        catch (Exception ex)
        {
            return "An error occured";
        }
    }

    /**
     * Uses the key "sremail" for the user's email. Offline throws IllegalStateException, and any
     * failure gives an empty list.
     */
    public List<RalrazoClientEntity> getClientsInUnitChain()
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected");
        }

        Map<String, String> params = new HashMap<>();
        params.put("action", "get_clients_in_unit_chain");
        params.put("sremail", Utility.getUserEmail(context));
        try
        {
            String response = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            return new Gson().fromJson(response, new TypeToken<List<RalrazoClientEntity>>(){}.getType());
        }
        catch (Exception ex)
        {
            return new ArrayList<>();
        }
    }

    /**
     * Sends the user's email under "email" rather than "salesRepEmail". A null reply is checked
     * explicitly and, like an exception, gives an empty list.
     */
    public List<RalrazoClientEntity> getUnOwnedClients()
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("Not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_clients_without_owners");
        params.put("email", Utility.getUserEmail(context));

        try {
            String response = client.makeServiceCall(url, HttpClient.GET, params);
            if (response != null) {
                return new Gson()
                        .fromJson(response, new TypeToken<List<RalrazoClientEntity>>() {
                        }.getType());
            } else {
                return new ArrayList<RalrazoClientEntity>();
            }
        }
        catch (Exception ex)
        {
            return new ArrayList<>();
        }
    }

    /**
     * Checks the user out of an appointment. When the server confirms and a location is known, a
     * location record is queued on the application object. otherParams must not be null, because
     * putAll on null throws before any request is made.
     */
    public String checkOutAppointment(String appointmentId, String category, Location userLocation, ClientEntity clientEntity, Map<String,String> otherParams)
    {
        Map<String, String> params = new HashMap<>();
        // Extra parameters are copied first, so the fixed keys written next overwrite any key of
        // the same name the caller passed.
        params.putAll(otherParams);
        params.put("action","checkout_appointment");
        params.put("appointmentId", appointmentId);
        // The update time is the device clock at the moment of the call, formatted by
        // Utility.formatDateTime.
        params.put("dateUpdated", Utility.formatDateTime(new Date()));
        params.put("appointment_category",category);
        HttpClient client = new HttpClient(context);
        String response;
        try
        {
            response = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.POST, params);
            // Putting the constant first keeps the test false for a null reply. Only the exact
            // reply "checkedout" together with a non-null location queues a record.
            if("checkedout".equals(response) && userLocation!=null){
                // clientEntity is needed only on this path, for its name in the description, so it
                // must be non-null when a check-out succeeds and a location is given.
                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(context,userLocation,"User checked out of appointment for: "+clientEntity.name);
                ((RalrazoApplication)context.getApplicationContext()).addLocationPendingPush(locationEntity);
            }
        }
        catch (IllegalStateException ex)
        {
            // Only IllegalStateException is caught and turned into "not connected". Any other
            // exception from the request passes through to the caller.
            response = "not connected";
        }
        return response;
    }

    /**
     * Returns the customer name as the raw reply. An empty string means offline or a thrown
     * exception, and a null reply is passed through as is.
     */
    public String getCustomerName()
    {
        String url = Settings.baseUrl+"/setting";
        HttpClient httpClient = new HttpClient(context);
        if(!httpClient.isConnectedToInternet())
        {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_customer_name");
        params.put("email", Utility.getUserEmail(context));
        try
        {
            return httpClient.makeServiceCall(url, HttpClient.GET, params);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Maps the reply onto CompanyDetailsEntity with Gson and returns null when offline. Exceptions
     * from the request or parse are not caught here.
     */
    public CompanyDetailsEntity getCompanyDetails()
    {
        String url = Settings.baseUrl+"/setting";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_company_details");
        params.put("email", Utility.getUserEmail(context));
        HttpClient client = new HttpClient(context);
        if(client.isConnectedToInternet())
        {
            String response = client.makeServiceCall(url, HttpClient.GET,params);
            return new Gson()
                    .fromJson(response, CompanyDetailsEntity.class);
        }
        else
        {
            return null;
        }
    }

    /**
     * Fetches focus brands from the /products path and throws an IllegalStateException with no
     * message when offline. A null reply gives an empty list, and a parse error keeps the products
     * read before it.
     */
    public List<ProductEntity> getFocusBrands()
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet()){
            throw new IllegalStateException();
        }
        Map<String, String> params = new HashMap<>();
        params.put("salesRepEmail",Utility.getUserEmail(context));
        params.put("action", "get_focus_brands");
        String url = Settings.baseUrl + "/products";
        String response = client.makeServiceCall(url, HttpClient.GET, params);

        List<ProductEntity> productEntities = new ArrayList<>();
        if(response!=null)
        {
            try
            {
                JSONArray jsonArray = new JSONArray(response);
                for (int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProductEntity productEntity = new ProductEntity();
                    productEntity.id = jsonObject.getString("id");
                    productEntity.name = jsonObject.getString("name");
                    productEntity.productCode = jsonObject.getString("productCode");
                    // The server's "price" is stored as originalPrice, kept as a string.
                    productEntity.originalPrice = jsonObject.getString("price");
                    // Each product starts with a quantity of zero whatever the server sends.
                    productEntity.quantity = 0;
                    productEntity.salesUnit = jsonObject.getString("salesUnit");
                    productEntity.store = jsonObject.getString("store");
                    productEntity.category = jsonObject.getString("category");
                    productEntities.add(productEntity);
                }
            }
            catch (Exception ignored)
            {

            }
        }
        // A parse failure is swallowed silently, so this list may hold only the products read
        // before the failing element.
        return productEntities;
    }

    /**
     * Parses the reply exactly like getSalesReps, but for the secondary owners of one client. Any
     * failure returns the owners read so far.
     */
    public List<SalesRepEntity> getSecondaryOwners(String clientId)
    {
        List<SalesRepEntity> repEntityList = new ArrayList<>();
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_secondary_owners");
            params.put("clientId", clientId);
            params.put("userEmail", Utility.getUserEmail(context));
            HttpClient client = new HttpClient(context);
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);
            JSONArray jsonArray = new JSONArray(apiResponse);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SalesRepEntity entity = new SalesRepEntity();
                entity.Active = jsonObject.getString("Active");
                entity.active = jsonObject.getBoolean("active");
                entity.FirstName = jsonObject.getString("FirstName");
                entity.FullName = jsonObject.getString("FullName");
                entity.Email = jsonObject.getString("Email");
                entity.Id = jsonObject.getString("Id");
                entity.SalesUnitId = jsonObject.getString("SalesUnitId");
                entity.SalesUnitName = jsonObject.getString("SalesUnitName");
                repEntityList.add(entity);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return repEntityList;
    }

    /**
     * Returns a list holding one rep, or an empty list if the request or parse fails, since the
     * reply is a single object and not an array.
     */
    public List<SalesRepEntity> getSalesRep(String salesRepId)
    {
        List<SalesRepEntity> repEntityList = new ArrayList<>();
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_user");
            params.put("user_id", salesRepId);
            HttpClient client = new HttpClient(context);
            String apiResponse = client.makeServiceCall(Settings.baseUrl+"/users", HttpClient.GET, params);
            JSONObject jsonObject = new JSONObject(apiResponse);
            SalesRepEntity entity = new SalesRepEntity();
            entity.Active = jsonObject.getString("Active");
            entity.active = jsonObject.getBoolean("active");
            entity.FirstName = jsonObject.getString("FirstName");
            entity.FullName = jsonObject.getString("FullName");
            entity.Email = jsonObject.getString("Email");
            entity.Id = jsonObject.getString("Id");
            entity.SalesUnitId = jsonObject.getString("SalesUnitId");
            entity.SalesUnitName = jsonObject.getString("SalesUnitName");
            repEntityList.add(entity);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return repEntityList;
    }
    
    /**
     * Creates one appointment through the /salesrep path. The argument week is sent as startDate,
     * preffferedDate as endDate, description as agenda and contactId as contactPersonId. Throws
     * IllegalStateException when offline.
     */
    public String setNonRecurringAppointment(String week, String preffferedDate, String clientId, String contactId, String description, String salesRepId)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action", "new_salesrep_appointment");
        params.put("startDate", week);
        params.put("endDate", preffferedDate);
        params.put("clientId", clientId);
        params.put("agenda", description);
        params.put("salesRepId", salesRepId);
        params.put("contactPersonId",contactId);
        return client.makeServiceCall(url, HttpClient.POST, params);
    }

    /**
     * Sends a caller-built appointments string unchanged under "appointments" to the /salesrep
     * path, and returns the raw reply.
     */
    public String setRecurringAppointment(String weeklyAppoitments)
    {

        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action", "new_recurring_appointments");
        params.put("appointments", weeklyAppoitments);
        return client.makeServiceCall(url, HttpClient.POST, params);

    }

    /**
     * Sends a caller-built appointments string under "appointments" to the /client path with the
     * remove action, and returns the raw reply.
     */
    public String removeAppointment(String weeklyAppoitments)
    {

        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "remove_client_appointment");
        params.put("appointments", weeklyAppoitments);
        return client.makeServiceCall(url, HttpClient.POST, params);

    }

    /**
     * Fetches the client and sales rep positions for one pair of ids. A JSONException is rethrown
     * as IllegalStateException with the original as its cause, so callers catch one exception type
     * for both offline and bad-reply cases.
     */
    public AppointmentLocationEntity getAppointMentLocation(String salesrepid,String clientid)
    {

        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_appointment_location");
        params.put("salesrepid", salesrepid);
        params.put("clientid", clientid);
        String response = client.makeServiceCall(url, HttpClient.GET, params);
        AppointmentLocationEntity appointmentLocationEntity = new AppointmentLocationEntity();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            appointmentLocationEntity.client = jsonObject.getString("client");
            appointmentLocationEntity.salesRep = jsonObject.getString("salesRep");
            appointmentLocationEntity.salesRepLocationDetails = jsonObject.getString("salesRepLocationDetails");
            appointmentLocationEntity.salesRepTrackingDate = jsonObject.getString("salesRepTrackingDate");
            appointmentLocationEntity.clientLatitude = jsonObject.getDouble("clientLatitude");
            appointmentLocationEntity.clientLongitude = jsonObject.getDouble("clientLongitude");
            appointmentLocationEntity.salesRepLatitude = jsonObject.getDouble("salesRepLatitude");
            appointmentLocationEntity.salesRepLongitude = jsonObject.getDouble("salesRepLongitude");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("An error occured", e);
        }

        return  appointmentLocationEntity;

    }

    /**
     * Creates a client from the given fields, all sent as strings, with the signed-in user's email
     * added. Throws IllegalStateException when offline and returns the raw reply.
     */
    public String createNewClient(String name, String email, String industry, String category, String clientType, String country, String city, String website, String numberOfEmployees, String latitude, String longitude,String phone,String address,String salesRepId,String isStockist,String clientCode)
    {
        HttpClient client = new HttpClient(context);
        if(!client.isConnectedToInternet())
        {
            throw new IllegalStateException("not connected to the internet");
        }
        String url = Settings.baseUrl+"/client";
        Map<String, String> params = new HashMap<>();
        params.put("action", "new");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("name", name);
        params.put("email", email);
        params.put("industry", industry);
        params.put("category", category);
        params.put("clientType", clientType);
        params.put("country", country);
        params.put("city", city);
        params.put("website", website);
        // The numberOfEmployees argument travels under the key "size", which the client JSON
        // elsewhere reads as "Size".
        params.put("size", numberOfEmployees);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("telephone", phone);
        params.put("physicalAddress", address);
        params.put("salesRepId", salesRepId);
        params.put("isStockist", isStockist);
        params.put("clientCode", clientCode);
        return client.makeServiceCall(url, HttpClient.POST,params);
    }

    /**
     * Fetches appointment notes for a client between two dates, parsing with the Gson instance
     * from Utility.getGsonConverter. Any failure inside the loop returns the notes converted so
     * far.
     */
    public List<SalesRepAppointmentNotes> getAppointmentNotes(String clientId,String startDate,String endDate)
    {
        Map<String, String> params = new HashMap<>();
        params.put("action","get_salesrep_appointments_notes");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("clientId", clientId);
        params.put("startDate", startDate);
        params.put("endDate",endDate);

        HttpClient httpClient = new HttpClient(context);
        String response = httpClient.makeServiceCall(Settings.baseUrl+"/client", HttpClient.GET, params);

        Gson gson = Utility.getGsonConverter();
        // Parsing into the raw List class gives untyped elements, which is why the loop below
        // converts each element again into the typed class.
        List responseList = gson.fromJson(response, List.class);
        List<SalesRepAppointmentNotes> appointmentNotes = new ArrayList<>();
        try {
            for (Object json : responseList) {
                // Each element is written back to JSON and read as SalesRepAppointmentNotes with
                // the same Gson instance, so its converter settings apply both ways.
                String jsonString = gson.toJson(json);
                SalesRepAppointmentNotes notes = gson.fromJson(jsonString, SalesRepAppointmentNotes.class);
                appointmentNotes.add(notes);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return appointmentNotes;
    }
}
