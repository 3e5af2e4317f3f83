/*
 * Calls the ticket endpoints under /rest/tickets to list tickets, create or update them from a
 * JSON string, read categories and products, and upload a signature file for a ticket. getClients
 * instead serves the client list cached on the application object and fills that cache through
 * Client when it is empty. Each method returns an Observable whose work runs only on subscription.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.dto.EfideskProductDTO;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketsApiClient {
  private final HttpClient httpClient;
  private final Context context;


  public TicketsApiClient(Context context) {
    this.context = context;
    httpClient = new HttpClient(context);
  }

  private final String RESOURCE_URL = Settings.baseUrl + "/rest/tickets";

  public Observable<String> getTickets(String URL, Map<String, String> postValues) {
    // URL is appended directly to the base, so a path such as /list yields
    // baseUrl/rest/tickets/list.
    String url = RESOURCE_URL + URL;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.makeServiceCall(url, HttpClient.GET, postValues));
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
   * The ticket JSON string is posted unchanged, and any exception, including an IOException from
   * postJSON, goes to onError.
   */
  public Observable<String> createOrUpdateTicket(String url, String ticketsString) {
    String endpoint = RESOURCE_URL + url;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.postJSON(endpoint, ticketsString));
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<List<String>> getTicketCategories() {
    String url = RESOURCE_URL + "/get_efidesk_ticket_category";
    return Observable.create(emitter -> {
      try {
        Map<String, String> postValues = new HashMap<>();
        // The user is identified by email, and the reply is parsed as a plain list of strings.
        postValues.put("email", Utility.getUserEmail(context));
        String responseJson = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        emitter.onNext(gson.fromJson(responseJson, type));
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<List<Map<String, String>>> getClients() {
    return Observable.create(emitter -> {
      try {
        RalrazoApplication application = (RalrazoApplication) context.getApplicationContext();
        List<Map<String, String>> srClients = application.getSrClients();
        // A null cache and an empty cache both trigger a fetch, so a user with no clients is
        // fetched again on every subscription.
        if (srClients == null || srClients.isEmpty()) {
          Client client = new Client(context);
          // The cast checks only that value is a List; the element types are not checked until a
          // subscriber reads the maps.
          srClients = (List<Map<String, String>>) client.getClients().value;
          application.setSrClients(srClients);
        }
        emitter.onNext(srClients);
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<String> sendSignature(long ticketId, Map<String, String> db, String filename) {
    return Observable.create(emitter -> {
      try {

        // Exactly one file, the one named by filename, goes into the multipart request, with db
        // sent as its form fields, to the /upload path followed by the ticket id.
        List<String> filePath = new ArrayList<>();
        filePath.add(filename);
        String url = RESOURCE_URL + "/upload/" + ticketId;
        emitter.onNext(httpClient.makeMultiPartCall(url, db, filePath));
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<List<EfideskProductDTO>> getProducts(Map<String, String> db) {
    String url = RESOURCE_URL + "/get_efidesk_products";
    return Observable.create(emitter -> {
      try {
        emitter.onNext(parseProducts(httpClient.makeServiceCall(url, HttpClient.GET, db)));
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  private List<EfideskProductDTO> parseProducts(String responseString) {
    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<EfideskProductDTO>>() {
    }.getType();
    // An empty reply gives null rather than an empty list, because Gson returns null for empty
    // input.
    return gson.fromJson(responseString, type);
  }
}
