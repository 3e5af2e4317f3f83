/*
 * Fetches sales rep data and client links from the server and emits each result through an RxJava
 * Observable. Most methods build a parameter map from an action name plus the signed-in user's
 * email, GET it through HttpClient on subscription and parse the reply with Gson.
 * getUnitChainClients and attachRepToClient delegate to Client instead, and getSalesRepForClient
 * emits the raw string. The email is read when a method is called, so an Observable that is
 * already built keeps the email it captured.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.enumerations.EnumerationResponse;
import com.ralrazo.apps.androidapp.activities.mileagelogs.Vehicle;
import com.ralrazo.apps.androidapp.data.entities.RalrazoClientEntity;
import com.ralrazo.apps.androidapp.data.entities.payslip.PayslipResponse;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesRepApiClient {
  private final HttpClient httpClient;
  private final Client client;
  private final Context context;
  /**
   * Used by getSalesRepForClient; searchClientsWithinRadius builds the same address itself.
   */
  private final String RESOURCE_URL = Settings.baseUrl + "/client";

  public SalesRepApiClient(Context context) {
    this.context = context;
    httpClient = new HttpClient(context);
    client = new Client(context);
  }

  public Observable<List<RalrazoClientEntity>> getUnitChainClients() {
    return Observable.create(emitter -> {
      try {
        // Emits only the unit-chain clients, copied into a new list on each subscription.
        List<RalrazoClientEntity> unitChainClients = new ArrayList<>();
        List<RalrazoClientEntity> clientsInUnitChain = client.getClientsInUnitChain();
        List<RalrazoClientEntity> unOwnedClients = client.getUnOwnedClients();
        unitChainClients.addAll(clientsInUnitChain);
        emitter.onNext(unitChainClients);
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<List<RalrazoClientEntity>> searchClientsWithinRadius(String latitude, String longitude, String searchParam) {
    String url = Settings.baseUrl + "/client";
    Map<String, String> postValues = new HashMap<>();
    postValues.put("userEmail", Utility.getUserEmail(context));
    postValues.put("latitude", latitude);
    postValues.put("longitude", longitude);
    postValues.put("action", "get_sr_clients_within_radius");
    postValues.put("searchKeywords", searchParam);
    // Coordinates and keywords are sent exactly as given, with no parsing or checking on the
    // client side.
    return Observable.create(emitter -> {
      try {
        Gson gson = new Gson();
        String clientsJsonStr = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        // Logs the full reply at error level before parsing, on every subscription.
        Log.e("ClientsWithinRadius: ", clientsJsonStr);
        emitter.onNext(gson.fromJson(clientsJsonStr,
          new TypeToken<List<RalrazoClientEntity>>() {
          }.getType()));
      } catch (Exception e) {
        // Failures are printed and then passed to the subscriber through onError.
        e.printStackTrace();
        emitter.onError(e);
      }
    });
  }

  /**
   * Emits the reply unparsed; the caller supplies the whole parameter map.
   */
  public Observable<String> getSalesRepForClient(Map<String, String> postValues) {
    String url = RESOURCE_URL;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.makeServiceCall(url, HttpClient.GET, postValues));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<String> attachRepToClient(String clientId, String salesRepEmail) {
    return Observable.create(emitter -> {
      try {
        emitter.onNext(client.attachRepToClient(clientId, salesRepEmail));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<Vehicle> getSalesRepVehicle() {
    String url = Settings.baseUrl + "/salesrep";
    // The Gson instance and parameter map are built once per call and reused by every subscription
    // of the returned Observable.
    Gson gson = new Gson();
    Map<String, String> postValues = new HashMap<>();
    postValues.put("action", "get_sr_vehicles");
    postValues.put("salesRepEmail", Utility.getUserEmail(context));

    return Observable.create(emitter -> {
      try {
        String vehicleJson = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        // A Gson syntax error is not an IllegalStateException, so it escapes this catch, and
        // Observable.create still delivers it to onError.
        emitter.onNext(gson.fromJson(vehicleJson,
          new TypeToken<Vehicle>() {
          }.getType()));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  public enum APIACTION {
    SEARCH,
    NORMAL
  }

  /**
   * Requests the fuel logs for the signed-in user and the given number plate, parsed as a list of
   * FuelLogs.
   */
  public Observable<List<FuelLogs>> getSalesRepFuelLogs(String numberPlate) {
    String url = Settings.baseUrl + "/salesrep";
    Gson gson = new Gson();
    Map<String, String> postValues = new HashMap<>();
    postValues.put("action", "get_fuellogs_by_salesrepid_and_numberplate");
    postValues.put("userEmail", Utility.getUserEmail(context));
    postValues.put("numberPlate", numberPlate);

    return Observable.create(emitter -> {
      try {
        String fuelLogsJson = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        emitter.onNext(gson.fromJson(fuelLogsJson,
          new TypeToken<List<FuelLogs>>() {
          }.getType()));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }


  /**
   * Sends date as given together with the user email and emits the reply parsed as an
   * EnumerationResponse.
   */
  public Observable<EnumerationResponse> getsalesrepenumaration(String date) {
    String url = Settings.baseUrl + "/enumerationreport";
    Gson gson = new Gson();
    Map<String, String> postValues = new HashMap<>();
    postValues.put("action", "get_user_enumeration");
    postValues.put("salesrepEmail", Utility.getUserEmail(context));
    postValues.put("date", date);

    return Observable.create(emitter -> {
      try {
        String enumerationJson = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        emitter.onNext(gson.fromJson(enumerationJson,
                new TypeToken<EnumerationResponse>() { }.getType()));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  /**
   * Requests the payslip for the given date and emits the reply parsed as a PayslipResponse, not
   * as a raw string.
   */
  public Observable<PayslipResponse> downUserPayslipPdf(String date) {
    Gson gson = new Gson();
    String url = Settings.baseUrl + "/userpayslip";
    Map<String, String> postValues = new HashMap<>();
    postValues.put("action", "get_user_payrol");
    postValues.put("salesrepEmail", Utility.getUserEmail(context));
    postValues.put("date", date);
    return Observable.create(emitter -> {
      try {
        String payslipJson =
                httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        emitter.onNext(gson.fromJson(payslipJson, new TypeToken<PayslipResponse>() {
        }.getType()));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }
}
