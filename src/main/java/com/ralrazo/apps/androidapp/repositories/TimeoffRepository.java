package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Time off reasons (agendas) the rep can choose from. Call off the main thread.
 */
public class TimeoffRepository {

    /**
     * The agendas from /rest/visit/timeout get_agendas; an empty list when the call fails.
     */
    public List<String> getAgendas(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_agendas");
        params.put("email", Utility.getUserEmail(context));
        try {
            String response = new HttpClient(context).makeServiceCall(Settings.baseUrl + "/rest/visit/timeout", HttpClient.GET, params);
            List<String> agendas = new Gson().fromJson(response, new TypeToken<List<String>>() {
            }.getType());
            return agendas != null ? agendas : new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
