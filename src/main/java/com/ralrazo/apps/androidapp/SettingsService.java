/*
 * Fetches the automatic checkout setting for the current user from the server.
 * getAutomaticCheckoutSetting checks connectivity through HttpClient, sends a GET to baseUrl plus
 * "/setting" with an action and the user's email, and parses the JSON reply with Gson as a list.
 * It returns the result directly, so a caller on the main thread would wait for the network call.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;

import com.ralrazo.apps.androidapp.data.entities.AutomaticCheckoutSetting;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsService {

    Context context;

    public SettingsService(Context context){
        this.context = context;
    }

    /**
     * Returns null when there is no internet connection, or when the reply parses to null or an
     * empty list. Otherwise only the first element is returned.
     */
    public AutomaticCheckoutSetting getAutomaticCheckoutSetting(){

        HttpClient httpClient = new HttpClient(context);
        if(!httpClient.isConnectedToInternet()){
            return null;
        }

        String webService = "/setting";
        String url = Settings.baseUrl + webService;

        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("action", "get_automatic_checkout_setting");
        urlParams.put("email", Utility.getUserEmail(context));

        String jsonResponse = httpClient.makeServiceCall(url, HttpClient.GET, urlParams);

        Gson gson = new Gson();
        // A TypeToken keeps the generic element type, so Gson builds AutomaticCheckoutSetting
        // objects rather than untyped maps.
        Type settingListType = new TypeToken<List<AutomaticCheckoutSetting>>() {}.getType();
        List<AutomaticCheckoutSetting> settings = gson.fromJson(jsonResponse, settingListType);

        return settings != null && !settings.isEmpty() ? settings.get(0) : null;
    }
}
