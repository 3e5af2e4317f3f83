/*
 * Runs the new-client flow for NewClientActivity as a chain of tasks, with viewModel.currentTask
 * choosing the step. In the LeadLogging step, the background work checks connectivity, builds form
 * parameters from the view model and posts them to the client endpoint. It uses a multipart upload
 * when an outlet photo path is set and a plain POST otherwise. The server's message and data go
 * into viewModel.clientResponse and clientReponseString. When data is present, onPostExecute saves
 * the client on "added", starts a phone-number search when the message contains "exist", or
 * otherwise shows the message. It then runs a new worker in the Geolocating step, which records a
 * location update. Every run ends by calling the activity's hide.
 */
package com.ralrazo.apps.androidapp.asyncs;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.new_client.ClientResponse;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientViewModel;
import com.ralrazo.apps.androidapp.services.worker.FetchClientsWorker;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClientsPersistenceWorker extends AsyncTask<Void, Void, Void> {

    // weak reference to the calling activity
    private final WeakReference<NewClientActivity> activity;

    /**
     * The message from the server's most recent LeadLogging reply.
     */
    private String responseMessage;
    /**
     * Created with the worker; only the phone-number search path shows it.
     */
    private ProgressDialog progressDialog;

    /**
     * constructor
     *
     * @param context the calling activity
     */
    public ClientsPersistenceWorker(NewClientActivity context) {
        this.activity = new WeakReference<>(context);
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (activity == null) {
            return null;
        }

        switch (activity.get().viewModel.currentTask) {
            case LeadLogging:

                HttpClient httpClient = new HttpClient(activity.get());
                // Clears the previous attempt's result. A null data string is what onPostExecute
                // reads as failure.
                activity.get().viewModel.clientResponse = new ClientResponse();
                activity.get().viewModel.clientReponseString = null;
                // When offline, only the message is set and the data stays null, so onPostExecute
                // shows the message in red.
                if (!httpClient.isConnectedToInternet()) {
                    activity.get().viewModel.clientResponse.message =
                            "Not connected to the internet. Connect and try again.";
                    return null;
                }

                Map<String, String> params = new HashMap<>();
                params.put("name", activity.get().viewModel.name);
                params.put("country", activity.get().viewModel.country);
                params.put("city", activity.get().viewModel.city);
                params.put("email", activity.get().viewModel.email);
                params.put("size", activity.get().viewModel.clientSize);
                params.put("industry", activity.get().viewModel.industry);
                params.put("category", activity.get().viewModel.category);
                params.put("website", activity.get().viewModel.website);
                params.put("salesRepEmail", Utility.getUserEmail(activity.get()));
                params.put("telephone", activity.get().viewModel.phoneNumber);
                params.put("physicalAddress", activity.get().viewModel.physicalAddress);
                params.put("clientType", activity.get().viewModel.clientType);
                params.put("datePlaced", Utility.formatDateTime(new Date()));
                // The stockist flag is sent as "1" or "0".
                params.put("isStockist", activity.get().viewModel.clientIsStockist ? "1" : "0");
                params.put("designation", activity.get().viewModel.designation);
                params.put("ownerName", activity.get().viewModel.ownerName);
                params.put("route", String.valueOf(activity.get().viewModel.routeId));
                params.put("latitude", activity.get().viewModel.latitude);
                params.put("longitude", activity.get().viewModel.longitude);

                // orderSerial is sent only when settings are loaded and serial order placement is
                // enabled; otherwise the key is left out.
                if (activity.get().viewModel.customerSetting != null
                        && activity.get().viewModel.customerSetting.enableClientSerialOrderPlacement) {
                    params.put("orderSerial", activity.get().viewModel.ourRefValue);
                }

                String url = Settings.baseUrl + "/client";

                try {
                    JSONObject jsonResponse;
                    if (activity.get().viewModel.filePath != null) {

                        // the outlet photo to upload with the client
                        List<String> filePaths = new ArrayList<>();
                        filePaths.add(activity.get().viewModel.filePath);

                        // A photo sends action new_client_with_approval. "approved" = "0" is added
                        // only when settings exist and preApproveOutlets is on.
                        params.put("action", "new_client_with_approval");
                        if (activity.get().viewModel.customerSetting != null) {
                            if (activity.get().viewModel.customerSetting.preApproveOutlets) {
                                params.put("approved", "0");
                            }
                        }

                        // upload file and create client
                        String response = httpClient.makeMultiPartCall(url, params, filePaths);

                        // Both "message" and "data" must be in the reply. If "message" is present
                        // but "data" is missing, getString throws. The catch below then overwrites
                        // the message and the data stays null.
                        jsonResponse = new JSONObject(response);

                        responseMessage = jsonResponse.getString("message");
                        activity.get().viewModel.clientResponse.message = responseMessage;
                        activity.get().viewModel.clientReponseString = jsonResponse.getString("data");
                    } else {
                        // Create client
                        params.put("action", "new");
                        String response = httpClient.makeServiceCall(url, HttpClient.POST, params);
                        Log.e("CLIENT_RESPONSE: ", response);
                        jsonResponse = new JSONObject(response);
                        responseMessage = jsonResponse.getString("message");
                        activity.get().viewModel.clientResponse.message = responseMessage;
                        activity.get().viewModel.clientReponseString = jsonResponse.getString("data");
                    }
                } catch (Exception e) {
                    activity.get().viewModel.clientResponse.message =
                            "An error occurred saving " + Utility.getClientAlias(activity.get()) + " details. Try again.";
                }
                break;
            // Records a location update whose note includes the client name in title style.
            case Geolocating:
                RalrazoUtility.placeLocationUpdate(activity.get().appContext,
                        "User lead logged here." + "client name, " + Utility.formatTitleStyle(activity.get().viewModel.name));
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (activity.get() == null) {
            return;
        }

        switch (activity.get().viewModel.currentTask) {
            case LeadLogging:

                // Non-null data means the server's reply held both a message and data.
                if (activity.get().viewModel.clientReponseString != null) {
                    String message = activity.get().viewModel.clientResponse.message;
                    // Only the exact message "added" saves the client. Any message containing
                    // "exist" searches by phone number instead. Anything else is shown as is.
                    if (message.equals("added")) {
                        try {
                            new FetchClientsWorker.ClientsWorker(activity.get()).clientEntitiesFromServer = null;
                            new FetchClientsWorker.ClientsWorker(activity.get()).entities = null;
                            saveClient(activity.get().viewModel.clientReponseString);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                    } else if (message.contains("exist")) {
                        loadUnitClientsAndSearch();
                    } else {
                        activity.get().miscView.setText(message);
                    }
                    // next, record a location update for the logged lead
                    activity.get().viewModel.currentTask = NewClientViewModel.Task.Geolocating;
                    // AsyncTask instances run only once, so the Geolocating step needs a new
                    // worker; setting currentTask first sends it into that branch.
                    new ClientsPersistenceWorker(activity.get()).execute();
                } else {
                    activity.get().miscView.setText(activity.get().viewModel.clientResponse.message);
                    activity.get().miscView.setTextColor(Color.RED);
                }
                break;
            default:
                break;
        }

        // Runs after both steps, including Geolocating, which has no case in this switch.
        activity.get().hide();
    }

    /**
     * Saves the created client from the response data
     */
    private void saveClient(String dataString) {
        activity.get().saveClientData(dataString);
    }

    /**
     * Shows this worker's dialog and passes the trimmed phone number, the phone field and the
     * dialog to the activity's validateNumberAndSearch.
     */
    private void loadUnitClientsAndSearch() {
        // Progress dialog during fetching
        Utility.showProgressDialog("Exists, Searching...", progressDialog);

        // get the phone number
        String phoneNumber = activity.get().ePhoneNumber.getText().toString().trim();

        // The cast requires ePhoneNumber to be a TextInputEditText at runtime; any other type
        // throws ClassCastException.
        activity.get().validateNumberAndSearch(phoneNumber, (TextInputEditText) activity.get().ePhoneNumber, progressDialog);
    }
}
