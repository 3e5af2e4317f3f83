/*
 * Fetches and submits a sales rep's trip and fuel records over HTTP, all against the single
 * endpoint Settings.baseUrl + "/salesrep". Each method builds an HttpClient from the stored
 * context and checks connectivity before any request, throwing IllegalStateException when offline,
 * so callers must be ready for that. Reads turn the JSON reply into objects: mileage logs are
 * mapped field by field from a JSON array, while fuel logs go through Gson. Writes send multipart
 * requests built from caller-supplied form fields and file paths, and return the server's raw text
 * or, on failure, the exception message.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesRepMileageLog {
    /**
     * Used both to build each HttpClient and to look up the signed-in user's email for request
     * parameters.
     */
    Context context;
    /**
     * Holds the last raw reply body from getMileageLogs or updateMileageLog; each call overwrites
     * it.
     */
    private String response;

    public SalesRepMileageLog(Context ctx){
        context = ctx;
    }

    /**
     * Returns one entity per array element, in server order, or an empty list for an empty array.
     * Any failure while requesting or parsing is logged and yields null instead of a partial list,
     * and being offline throws instead.
     */
    public List<SalesRepMileageLogEntity> getMileageLogs() throws IllegalStateException {
        String url = Settings.baseUrl + "/salesrep"; //create url
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_mileagelogs");
        // The "action" value selects the server operation, and the email scopes the result to this
        // user.
        params.put("salesRepEmail", Utility.getUserEmail(context));

        HttpClient httpClient = new HttpClient(context);
        if(httpClient.isConnectedToInternet()) {
            try {
                //this is where we actually make the call
                response = httpClient.makeServiceCall(url, HttpClient.GET, params);

                //we are supposed to get a json array, iterate over it and add each row to the list
                JSONArray entries = new JSONArray(response);
                List<SalesRepMileageLogEntity> mileageLogsList = new ArrayList<>();

                for(int i = 0; i < entries.length(); i++){
                    SalesRepMileageLogEntity mileageLogEntity = new SalesRepMileageLogEntity();
                    JSONObject entry = entries.getJSONObject(i);

                    // getString and getDouble throw when a key is missing, which drops to the
                    // catch and discards every row parsed so far.
                    mileageLogEntity.id = entry.getString("id");
                    mileageLogEntity.from = entry.getString("from");
                    mileageLogEntity.destination = entry.getString("destination");
                    // The first and final speedometer readings of the trip; SalesRepMileageLogs
                    // treats a final reading of 0 as an unfinished trip.
                    mileageLogEntity.reading1 = entry.getDouble("firstSpeedometerReading");
                    mileageLogEntity.reading2 = entry.getDouble("finalSpeedometerReading");
                    mileageLogEntity.scan1path = entry.getString("firstSpeedometerReadingScan");
                    mileageLogEntity.scan2path = entry.getString("finalSpeedometerReadingScan");
                    mileageLogEntity.scan1PhonePath = entry.getString("speedometerReading1ScanPhonePath");
                    mileageLogEntity.scan2PhonePath = entry.getString("speedometerReading2ScanPhonePath");
                    mileageLogEntity.details = entry.getString("details");
                    mileageLogEntity.latitude = entry.getDouble("latitude");
                    mileageLogEntity.longitude = entry.getDouble("longitude");
                    mileageLogEntity.postAddress = entry.getString("postAddress");
                    mileageLogEntity.roundTrip = entry.getString("roundTrip");
                    mileageLogEntity.datePlaced = entry.getString("datePlaced");
                    mileageLogEntity.numberPlate = entry.getString("numberPlate");

                    // add the new log to the list
                    mileageLogsList.add(mileageLogEntity);
                }
                return  mileageLogsList;

            } catch (Exception ex) {
                Log.d("debug", ex.getMessage());
                return null;
            }
        } else {
            throw new IllegalStateException("Not connected to the internet");
        }
    }

    public String addMileageLog() {
        return null;
    }

    /**
     * The caller supplies every form field, including any action, plus local file paths to attach.
     * A failure is reported by returning the exception message as if it were a reply, so the
     * return type alone does not tell success from failure.
     */
    public String updateMileageLog(Map<String, String> params, List<String> pathList) throws IllegalStateException{
        String url = Settings.baseUrl + "/salesrep"; //create url

        HttpClient httpClient = new HttpClient(context);
        if(httpClient.isConnectedToInternet()) {
            try {
                //this is where we actually make the call
                response = httpClient.makeMultiPartCall(url, params, pathList);

                return response;

            } catch (Exception ex) {
                Log.d("debug", ex.getMessage());
                return ex.getMessage();
            }
        } else {
            throw new IllegalStateException("Not connected to the internet");
        }
    }

    /**
     * Same multipart flow as updateMileageLog, but the reply is returned directly without being
     * kept in the response field.
     */
    public String createSalesRepFuelLog(Map<String, String> params, List<String> paths) {
        String url = Settings.baseUrl + "/salesrep";
        HttpClient httpClient = new HttpClient(context);
        if(httpClient.isConnectedToInternet()){
            try{
                return httpClient.makeMultiPartCall(url, params, paths);
            } catch (Exception e){
                Log.d("debug", e.getMessage());
                return e.getMessage();
            }
        } else {
            throw new IllegalStateException("Not connected to the internet");
        }
    }

    public List<FuelLogs> getFuelLogs(String numberPlate){
        String url = Settings.baseUrl + "/salesrep";
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_fuellogs_by_salesrepid_and_numberplate");
        params.put("userEmail", Utility.getUserEmail(context));
        params.put("numberPlate", numberPlate);
        HttpClient httpClient = new HttpClient(context);

        if(httpClient.isConnectedToInternet()) {

            // This call sits outside the try, so only the Gson parsing below falls back to an
            // empty list.
            String response = httpClient.makeServiceCall(url, HttpClient.GET, params);

            List<FuelLogs> fuelLogsList;

            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<FuelLogs> type, which
                // erasure would otherwise lose, so Gson builds FuelLogs elements.
                Type fuelLogType = new TypeToken<List<FuelLogs>>() {
                }.getType();
                fuelLogsList = gson.fromJson(response, fuelLogType);
            } catch (Exception e) {

                // A reply that cannot be parsed gives an empty list here, unlike getMileageLogs,
                // which returns null.
                fuelLogsList = new ArrayList<>();
            }
            return fuelLogsList;

        } else {
            throw new IllegalStateException("Not connected to the internet");
        }
    }
}
