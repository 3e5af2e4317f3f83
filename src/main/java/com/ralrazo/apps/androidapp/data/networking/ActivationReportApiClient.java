/*
 * Wraps a GET to the survey endpoint in an RxJava Observable, passing the caller's form data
 * through and emitting the raw response body as one string.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;

import io.reactivex.Observable;

import java.util.Map;

public class ActivationReportApiClient {
    private final HttpClient httpClient;
    String baseUrl = Settings.baseUrl + "/survey";
    private final Context context;

    public ActivationReportApiClient(Context context){
        this.context = context;
        httpClient = new HttpClient(context);
    }

    public Observable<String> getActionReportUrl(Map<String, String> formdata){
        // The request runs on whichever thread subscribes, once per subscription, and any
        // exception goes to onError.
        return Observable.create(emitter->{
            try {
                String response = httpClient.makeServiceCall(baseUrl, HttpClient.GET, formdata);
                emitter.onNext(response);
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }
}
