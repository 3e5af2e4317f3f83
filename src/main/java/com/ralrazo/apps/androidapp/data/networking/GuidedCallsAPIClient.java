/*
 * Backs the guided-call screens. It loads sales modes and a rep's scheduled activities, posts
 * product detailing and new scheduled activities as JSON, marks an activity complete and looks up
 * a client by id. Each method returns a cold RxJava Observable whose body makes one HttpClient
 * request on the subscribing thread per subscription, then parses the reply with Gson. The nested
 * frame classes mirror a reply envelope of data, message and successful, which the private parsers
 * unwrap.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.dto.all_products.ProductDetailingRequest;
import com.ralrazo.apps.androidapp.data.dto.all_products.ProductDetailingResponse;
import com.ralrazo.apps.androidapp.data.dto.sales_modes.SalesMode;
import com.ralrazo.apps.androidapp.data.models.session_activities.ScheduleGuidedActivityModel;
import com.ralrazo.apps.androidapp.data.models.session_activities.ScheduleGuidedActivityModelAssigner;
import com.ralrazo.apps.androidapp.data.models.session_activities.SessionActivityModel;
import com.ralrazo.apps.androidapp.data.models.session_activities.SessionActivityStatusModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidedCallsAPIClient {
    private final HttpClient httpClient;
    /**
     * Base for the guided-call endpoints; getSalesModes, submitProductDetailing and getClientById
     * use other paths under Settings.baseUrl.
     */
    private final String RESOURCE_URL = Settings.baseUrl + "/rest/guidedcalls";

    public GuidedCallsAPIClient(Context context){
        httpClient = new HttpClient(context);
    }

    public Observable<List<SalesMode>> getSalesModes(Map<String, String> formData){
        // Sales modes come from the /order endpoint, so formData must select that query; it is
        // sent unchanged.
        String url = Settings.baseUrl + "/order";
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, formData);
                Log.d("getSalesModes::", response);
                // The generic TypeToken keeps the element type, so Gson builds SalesMode objects
                // instead of maps.
                Type type = new TypeToken<List<SalesMode>>() {
                }.getType();
                emitter.onNext(new Gson().fromJson(response, type));
            }catch (Exception e){
                emitter.onError(e);
            }

        });
    }

    public Observable<List<SessionActivityModel>> getActivities(Map<String, String> formData){
        String url = RESOURCE_URL + "/salesrepguidedcalls";

        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, formData);
                Log.d("GET ACTIVITIES::", response);
                // The reply is an envelope, and parseActivities returns only its data list,
                // dropping message and successful.
                emitter.onNext(parseActivities(response));
            }catch (Exception e){
                emitter.onError(e);
            }
        });

    }

    public Observable<ProductDetailingResponse> submitProductDetailing(ProductDetailingRequest request){
        String url = Settings.baseUrl + "/rest/detailing";
        // One Gson, created per method call and shared across subscriptions, both writes the
        // request and reads the reply.
        Gson gson = new Gson();
        return Observable.create(emitter -> {
            try {
                // The request is serialised at subscription time, so changes made to it before
                // subscribing are the ones sent.
                String response = httpClient.postJSON(url, gson.toJson(request));
                Log.d("PRODUCT_DETAILING::", response);
                Type type = new TypeToken<ProductDetailingResponse>() {}.getType();
                emitter.onNext(gson.fromJson(response, type));
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    public Observable<Boolean> completeActivity(String activityId, String clientId){
        String url = RESOURCE_URL + "/completeguidedactivity";
        Map<String, String> formData = new HashMap<>();
        // The keys here are lowercase activityid and clientid, unlike the camelCase keys used
        // elsewhere in this class.
        formData.put("activityid", activityId);
        formData.put("clientid", clientId);

        return Observable.create(emitter -> {
            try {
                // Sent as a POST with form fields, not a JSON body.
                String response = httpClient.makeServiceCall(url, HttpClient.POST, formData);
                Type type = new TypeToken<SessionActivityCompleteResponse>(){}.getType();
                SessionActivityCompleteResponse completeResponse = new Gson().fromJson(response, type);
                // Only the successful flag is emitted, and data and message are discarded. An
                // empty reply parses to null, so reading the flag throws NullPointerException,
                // which the catch sends to onError.
                emitter.onNext(completeResponse.successful);
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    public Observable<ScheduleGuidedActivityModelAssigner> scheduleGuidedActivity(ScheduleGuidedActivityModel scheduleGuidedActivityModel){
        String url = RESOURCE_URL + "/addsalesrepactiveguidedactivity";
        return Observable.create(emitter -> {
            try {
                // Two Gson instances are made, one to write the model and one to read the
                // ScheduleGuidedActivityModelAssigner reply.
                String response = httpClient.postJSON(url, new Gson().toJson(scheduleGuidedActivityModel));
                Type type = new TypeToken<ScheduleGuidedActivityModelAssigner>() {
                }.getType();
                emitter.onNext(new Gson().fromJson(response, type));
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    /**
     * Unwraps the envelope to its data list. An empty reply makes model null, and the read then
     * throws NullPointerException, which getActivities turns into onError; a null data field is
     * returned as null.
     */
    private List<SessionActivityModel> parseActivities(String rawList){
        Gson gson = new Gson();
        Type type = new TypeToken<SessionActivityModelFrame>(){}.getType();
        SessionActivityModelFrame model = gson.fromJson(rawList, type);
        return model.data;
    }

    /**
     * Same unwrapping as parseActivities, with SessionActivityStatusFrame as the envelope type.
     */
    private List<SessionActivityStatusModel> parseActivityStatus(String jsonString){
        Gson gson = new Gson();
        Type type = new TypeToken<SessionActivityStatusFrame>() {
        }.getType();
        SessionActivityStatusFrame model = gson.fromJson(jsonString, type);
        return model.data;
    }

    public Observable<ClientEntity> getClientById(String clientId){
        // The query uses the shared /client endpoint with the action get_clientby_id rather than a
        // path of its own.
        String ulr = Settings.baseUrl + "/client";
        Gson gson = new Gson();
        Map<String, String> formData = new HashMap<>();
        formData.put("action", "get_clientby_id");
        formData.put("clientId", clientId);

        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(ulr, HttpClient.GET, formData);
                Type type = new TypeToken<ClientEntity>() { }.getType();
                // Gson returns null for an empty body, and RxJava 2 then signals a
                // NullPointerException through onError.
                emitter.onNext(gson.fromJson(response, type));

            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    /**
     * Gson fills these public fields by name from the reply's data, message and successful keys,
     * and uses the no-argument constructor to create the object.
     */
    static class SessionActivityModelFrame{
        public List<SessionActivityModel> data;
        public String message;
        public boolean successful;

        public SessionActivityModelFrame(){}
        public SessionActivityModelFrame(List<SessionActivityModel> data, String message, boolean successful){
            this.data = data;
            this.message = message;
            this.successful = successful;
        }

        public List<SessionActivityModel> getData() {
            return data;
        }

        public void setData(List<SessionActivityModel> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String mesage) {
            this.message = mesage;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }
    }

    /**
     * Same envelope shape as SessionActivityModelFrame, holding status models in data.
     */
    static class SessionActivityStatusFrame{
        public List<SessionActivityStatusModel> data;
        public String message;
        public boolean successful;

        public SessionActivityStatusFrame(){}
        public SessionActivityStatusFrame(List<SessionActivityStatusModel> data, String message, boolean successful){
            this.data = data;
            this.message = message;
            this.successful = successful;
        }

        public List<SessionActivityStatusModel> getData() {
            return data;
        }

        public void setData(List<SessionActivityStatusModel> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String mesage) {
            this.message = mesage;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }
    }

    /**
     * Envelope for the completion reply, where data is read as a string; completeActivity uses
     * only successful.
     */
    static class SessionActivityCompleteResponse{
        public boolean successful;
        public String data, message;

        public SessionActivityCompleteResponse(){}
        public SessionActivityCompleteResponse(boolean successful, String data, String message){
            this.successful = successful;
            this.data = data;
            this.message = message;
        }
    }
}
