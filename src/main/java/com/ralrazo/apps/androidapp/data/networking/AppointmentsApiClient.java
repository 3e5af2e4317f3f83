/*
 * Fetches the last appointment entry with a GET built from the caller's form data and turns the
 * JSON reply into a LastActivityData. The result is delivered through an RxJava Observable that
 * does its work on the subscribing thread.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.dto.appointments.LastActivityData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class AppointmentsApiClient {
    private final HttpClient httpClient;
    private final String RESOURCE_URL = Settings.baseUrl + "/rest/getlastappointment";
    public AppointmentsApiClient(Context context){
        httpClient = new HttpClient(context);
    }

    public Observable<LastActivityData> getLastEntry(Map<String, String> formData){
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(RESOURCE_URL, HttpClient.GET, formData);
                // Parsing happens inside the try, so malformed JSON reaches onError just as a
                // network failure does.
                emitter.onNext(parseActivityStatus(response));
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    private LastActivityData parseActivityStatus(String jsonString){
        Gson gson = new Gson();
        // LastActivityData is not generic, so a plain class literal would give Gson the same type;
        // a fresh Gson is built for each parse.
        Type type = new TypeToken<LastActivityData>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }
}
