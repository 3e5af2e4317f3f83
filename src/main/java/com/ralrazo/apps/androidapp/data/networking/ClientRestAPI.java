/*
 * Gives screens one place to load client data: reports from the REST client endpoints, nearby
 * clients, claiming a client, and the local Room table of clients. Each method returns a cold
 * RxJava Observable whose body runs on the subscribing thread each time it is subscribed, so the
 * caller picks the scheduler. Network methods build their query map up front, call
 * HttpClient.makeServiceCall with GET and parse the JSON with the shared Gson. Room methods call
 * clientsDao and emit either true or the query result.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.entities.ClientAgingsEntity;
import com.ralrazo.apps.androidapp.data.entities.ClientInvoiceEntity;
import com.ralrazo.apps.androidapp.data.entities.ClientSalesAnalysisEntity;
import com.ralrazo.apps.androidapp.data.entities.ClientStatementEntity;
import com.ralrazo.apps.androidapp.data.entities.ProductSales;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientRestAPI {
    private final HttpClient httpClient;
    private final Gson gson;
    private final Context context;
    private RalrazoRoomDatabase ralrazoRoomDatabase;

    /**
     * Ends in a slash, so endpoint names are appended directly, e.g. RESOURCE_URL +
     * "customeraging".
     */
    private final String RESOURCE_URL = Settings.baseUrl + "/rest/client/";

    public ClientRestAPI(Context context){
        httpClient = new HttpClient(context);
        gson = new Gson();
        this.context = context;
        // The Room instance is fetched once here and reused by every local read and write below.
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(context);
    }

    public Observable<ClientAgingsEntity> getClientAgings(String clientCode){
        // The map is built once per call and reused if the returned Observable is subscribed
        // again.
        Map<String, String> datum = new HashMap<>();
        datum.put("clientCode", clientCode);
        String url = RESOURCE_URL+"customeraging";
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, datum);

                // The anonymous TypeToken subclass gives Gson the target type; Gson returns null
                // for an empty body, which RxJava 2 reports as a NullPointerException through
                // onError instead of emitting an item.
                Type type = new TypeToken<ClientAgingsEntity>() { }.getType();
                emitter.onNext(gson.fromJson(response, type));

            }catch (IllegalStateException e){
                emitter.onError(e);

            }
        });
    }

    public Observable<ClientStatementEntity> getClientStatement(String clientCode){
        Map<String, String> datum = new HashMap<>();
        datum.put("clientCode", clientCode);
        String url = RESOURCE_URL+"customerstatement";
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, datum);

                Type type = new TypeToken<ClientStatementEntity>() { }.getType();
                emitter.onNext(gson.fromJson(response, type));

            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests one page of invoices between startDate and endDate; the dates are passed as given
     * and page is sent as its decimal text, e.g. 3 -> "3".
     */
    public Observable<ClientInvoiceEntity> getClientInvoiceHistory(String clientCode, String startDate, String endDate, int page){
        Map<String, String> params = new HashMap<>();
        params.put("clientCode", clientCode);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("page", String.valueOf(page));

        String url = RESOURCE_URL + "invoicehistory";
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, params);

                Type type = new TypeToken<ClientInvoiceEntity>() {}.getType();
                emitter.onNext(gson.fromJson(response, type));

            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<ClientSalesAnalysisEntity> getSalesAnalysisReport(String startDate, String endDate, int page){
        String url = RESOURCE_URL + "clientsalesanalysis";
        Map<String, String> params = new HashMap<>();
        // The user email is read when this method is called, not when the Observable is
        // subscribed.
        params.put("salesrepEmail", Utility.getUserEmail(context));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("page", String.valueOf(page));
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, params);

                Type type = new TypeToken<ClientSalesAnalysisEntity>() {
                }.getType();
                emitter.onNext(gson.fromJson(response, type));
            }catch (Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    /**
     * Same request shape as the sales analysis, but it sends no page parameter and parses the
     * reply as one ProductSales object.
     */
    public Observable<ProductSales> getProductSalesAnaylsis(String startDate, String endDate){
        String url = RESOURCE_URL + "clientproductsalesanalysis";
        Map<String, String> params = new HashMap<>();
        params.put("salesrepEmail", Utility.getUserEmail(context));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return Observable.create(emitter -> {
            try {
                String response = httpClient.makeServiceCall(url, HttpClient.GET, params);
                // Logs the full response body at error level on every call.
                Log.e("getSalesAnaylsis: ", response);
                Type type = new TypeToken<ProductSales>() {
                }.getType();

                emitter.onNext(gson.fromJson(response, type));
            }catch (Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    public Observable<List<ClientEntity>> getClientsWithinRadius(String latitude, String longitude){
        // Uses the /client endpoint under the base URL rather than RESOURCE_URL, with the
        // operation chosen by the action parameter.
        String url = Settings.baseUrl + "/client";
        Map<String, String> formData = new HashMap<>();
        formData.put("userEmail", Utility.getUserEmail(context));
        formData.put("latitude", latitude);
        formData.put("longitude", longitude);
        formData.put("action", "get_sr_clients_within_radius");
        return Observable.create(emitter -> {
            try {

                String response = httpClient.makeServiceCall(url, HttpClient.GET, formData);
                Log.e("ClientsWithinRadius: ", response);
                // The generic TypeToken is needed here, because with List.class Gson would build
                // maps instead of ClientEntity objects.
                Type type = new TypeToken<List<ClientEntity>>() {
                }.getType();

                emitter.onNext(gson.fromJson(response, type));

            }catch (Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    public Observable<String> ownClient(String clientId, Location salesRepLocation){
        return Observable.create(emitter -> {
            try {

                // A new Client is made on each subscription and its ownClient call does the work;
                // its string reply is emitted unparsed.
                String response = new Client(context).ownClient(clientId, salesRepLocation);
                Log.e("ownClient: ", response);

                emitter.onNext(response);

            }catch (Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    public Observable<Boolean> saveClientToSqlite(ClientEntity clientEntity){
        return Observable.create(emitter->{
            try {
                // Room throws IllegalStateException for main-thread access unless the database
                // allows it, so subscribe on a background scheduler; that error lands in this
                // catch.
                ralrazoRoomDatabase.clientsDao().insertClient(clientEntity);
                // Emits true once the DAO call returns; failures go to onError and never produce
                // false.
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<Boolean> updateClientInSqlite(ClientEntity clientEntity){
        return Observable.create(emitter->{
            try {
                ralrazoRoomDatabase.clientsDao().updateClient(clientEntity);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<Boolean> deleteAllClientsInSqlite(){
        return Observable.create(emitter->{
            try {
                ralrazoRoomDatabase.clientsDao().deleteAllClients();
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Emits the LiveData holder itself, so the caller must observe it to receive the list.
     */
    public Observable<LiveData<List<ClientEntity>>> getClientsFromSqlite(){
        return Observable.create(emitter->{
            try {
                emitter.onNext(ralrazoRoomDatabase.clientsDao().getAllClients());
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<List<ClientEntity>> getClients(){
        return Observable.create(emitter->{
            try {
                // Unlike getClientsFromSqlite, this emits a plain list read at subscription time.
                emitter.onNext(ralrazoRoomDatabase.clientsDao().getClients());
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Takes the client's int id and emits true once the DAO call returns without throwing.
     */
    public Observable<Boolean> deleteClientFromSqlite(int clientId){
        return Observable.create(emitter -> {
            try {
                ralrazoRoomDatabase.clientsDao().deleteClientById(clientId);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }
}
