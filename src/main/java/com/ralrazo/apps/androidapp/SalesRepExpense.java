/*
 * Wraps two calls to the "/salesrep" endpoint under Settings.baseUrl. Both methods build an
 * HttpClient from the stored Context and throw IllegalStateException before any request is sent
 * when it reports no connection. addExpense sends form fields and files as one multipart request
 * and returns the raw response text. getExpenses asks for the signed-in user's expenses with a GET
 * and turns the returned JSON array into SalesRepExpenseEntity objects, one per element.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// network calls for adding and listing a sales rep's expenses
public class SalesRepExpense {
    /**
     * Used to build each HttpClient and to look up the user's email, and held for the object's
     * lifetime.
     */
    Context context;

    public SalesRepExpense(Context context) {
        this.context = context;
    }

    /**
     * If the call fails, the exception message is returned in place of a response, so callers get
     * a String either way and cannot tell the two apart by type.
     */
    public String addExpense(Map<String, String> paramsMap, List<String> filesMap) throws IllegalStateException {
        HttpClient httpClient = new HttpClient(context);

        if (!httpClient.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }

        String serviceUrl = Settings.baseUrl + "/salesrep";
        String response;
        try {
            response = httpClient.makeMultiPartCall(serviceUrl, paramsMap, filesMap);
        } catch (Exception e) {
            Log.d("debug", e.getMessage());
            response = e.getMessage();
        }

        return response;
    }

    public List<SalesRepExpenseEntity> getExpenses() throws IllegalStateException {
        HttpClient httpClient = new HttpClient(context);

        if (!httpClient.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }

        String serviceUrl = Settings.baseUrl + "/salesrep";

        // The server picks the operation from the "action" value and filters by the email stored
        // for the signed-in user.
        Map<String, String> conditions = new HashMap<>();
        conditions.put("action", "get_salesrep_expenses");
        conditions.put("salesRepEmail", Utility.getUserEmail(context));

        try {
            String response = httpClient.makeServiceCall(serviceUrl, HttpClient.GET, conditions);
            JSONArray expenses = new JSONArray(response);

            List<SalesRepExpenseEntity> salesRepExpenses = new ArrayList<>();

            for (int i = 0; i < expenses.length(); i++) {
                JSONObject object = expenses.getJSONObject(i);
                SalesRepExpenseEntity se = new SalesRepExpenseEntity();
                // The amount text goes through Utility.formatValues before parsing, so it must
                // come out as something Double.parseDouble accepts or the whole list is lost.
                se.amount = Double.parseDouble(Utility.formatValues(object.getString("amount")));
                se.datePlaced = object.getString("datePlaced");
                se.details = object.getString("details");
                se.receiptUrl = object.getString("receipt");
                se.id = object.getString("id");
                se.localPath = object.getString("phonePath");

                salesRepExpenses.add(se);
            }

            return salesRepExpenses;
        } catch (Exception e) {
            Log.d("d", e.getMessage());
            return null;
        }
    }
}
