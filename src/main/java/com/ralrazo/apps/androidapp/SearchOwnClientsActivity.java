/*
 * Lets a sales rep browse the clients in their unit chain, filter them by name as they type,
 * search the server by name or phone number, and take ownership of a chosen client. Loading the
 * chain and owning a client run through SearchOwnConnector, an AsyncTask that reads currentTask
 * and the fields set just before execute() and writes its results to fields that onPostExecute
 * then displays. Server search instead uses an RxJava observable from SalesRepApiClient. The list
 * view shows either clientsInUnitChain or the local filter result clientsMatchingSearch. A server
 * search stashes the previous chain list in clientsBuffer and relabels the button "Previous", so
 * the next press restores that list.
 */
package com.ralrazo.apps.androidapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.RalrazoClientEntity;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOwnClientsActivity extends BaseActivity {

    /**
     * Holds the ownership confirmation dialog so its button handlers can dismiss it.
     */
    Dialog dialog;

    EditText searchBox;
    private Button searchBtn;
    ImageButton searchButton;
    ListView clientsListView;
    SwipeRefreshLayout swipeToRefresh;
    ProgressDialog pDialog;

    /**
     * Filled only by the Search_Clients branch of the connector.
     */
    List<ClientWithoutOwner> clientsFound = null;
    /**
     * Network country ISO code from TelephonyManager, used as the region when parsing and
     * formatting phone numbers.
     */
    private String countryCodeValue;
    String searchTerm = "";
    Location salesRepLocation  = null;
    /**
     * Picks the connector branch and is read again in onPostExecute, so it must stay unchanged
     * until that task has finished.
     */
    Task currentTask;

    RalrazoClientEntity selectedClient = null;
    RalrazoApplication appContext;
    /**
     * Server reply to an ownership request. "owned" means success, any other non-null text is
     * shown to the user, and null means failure.
     */
    String owningResponse =null;

    /**
     * The default list. A non-empty server search replaces its contents, and the
     * Find_Clients_In_Unit_Chain task replaces the reference itself.
     */
    List<RalrazoClientEntity> clientsInUnitChain = new ArrayList<>();
    /**
     * Results of the local name filter. While it is non-empty, the list view shows it and item
     * positions index into it.
     */
    List<RalrazoClientEntity> clientsMatchingSearch = new ArrayList<>();
    /**
     * Keeps the chain list while server search results are shown, so "Previous" can put it back.
     */
    List<RalrazoClientEntity> clientsBuffer = new ArrayList<>();
    /**
     * Cleared at the start of each background run. A non-empty value makes onPostExecute show it
     * instead of handling the result.
     */
    String error = "";

    private SalesRepApiClient apiClient;

    /**
     * Set while searchClients runs, so afterTextChanged ignores text changes made during
     * filtering.
     */
    private boolean searching = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_own_clients);
        setTitle("Search and Own " + Utility.getClientAlias(this));

        LinearLayout layout = findViewById(R.id.lLayaout);

        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        apiClient = new SalesRepApiClient(this);
        clientsListView = findViewById(R.id.clientsListView);
        searchBox = findViewById(R.id.searchbox);

        searchBtn = findViewById(R.id.searchBtn);
        appContext = ((RalrazoApplication)getApplicationContext());
        swipeToRefresh = findViewById(R.id.swipetorefresh);

        pDialog = new ProgressDialog(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
            clientsListView.setBackgroundColor(getColor(R.color.colorBackground));
            swipeToRefresh.setBackgroundColor(getColor(R.color.colorBackground));

        }

        // Pull-to-refresh reloads the unit chain list through the connector.
        swipeToRefresh.setOnRefreshListener(this::loadClients);

        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        countryCodeValue = mTelephonyMgr.getNetworkCountryIso();

        searchBtn.setOnClickListener((v) -> {


            // The button text doubles as mode state: "Previous" restores the buffered list and
            // resets the label to "Advanced", and any other text runs a server search.
            if(searchBtn.getText().equals("Previous")){
                clientsInUnitChain.clear();
                clientsInUnitChain.addAll(clientsBuffer);
                populateListView(clientsInUnitChain);
                clientsBuffer.clear();
                searchBtn.setText("Advanced");
            }else{
                String searchTerm = searchBox.getText().toString().trim();
                if(!searchTerm.isEmpty()){

                    // formatPhoneNumber returns the text "not a number" for input that is not a
                    // phone number. That input is searched as a name, and anything else goes
                    // through phone validation.
                    String formattedNumber = Utility.formatPhoneNumber(searchTerm, countryCodeValue);
                    if(formattedNumber.equals("not a number")){
                        searchClient(searchTerm, pDialog);
                    }else{
                        validateNumberAndSearch(formattedNumber, (TextInputEditText) searchBox, pDialog);
                    }

                }else{
                    searchBox.setError("required");
                    searchBox.requestFocus();
                    Utility.hideProgressDialog(pDialog);
                }
            }

        });

        // The position is looked up in the same list populateListView last showed: the filter
        // result when it has entries, otherwise the chain list.
        clientsListView.setOnItemClickListener((parent, view, position, id) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Own " + Utility.getClientAlias(this));
            builder.setPositiveButton("Own", (dialog, which) -> {
                ownClient(!clientsMatchingSearch.isEmpty() ? clientsMatchingSearch.get(position) : clientsInUnitChain.get(position));
                // this.dialog is the field holding the shown dialog, not the lambda's dialog
                // parameter.
                this.dialog.dismiss();
            });
            builder.setMessage("Owning the " + Utility.getClientAlias(this) + " will place it in your region and will belong to you");
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                this.dialog.dismiss();
            });
            builder.setCancelable(true);
            dialog = builder.show();
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the full chain list. Any other text is filtered
                // locally, after the previous matches are cleared.
                if(searching) return;
                String searchTerm = s.toString();
                clientsMatchingSearch.clear();
                if(searchTerm.isEmpty()){
                    populateListView(clientsInUnitChain);
                    searching = false;
                }else{
                    searchClients(searchTerm);
                }


            }
        });

        // The refresh spinner is shown until the initial load's onPostExecute stops it.
        swipeToRefresh.setRefreshing(true);
        loadClients();

    }

    /**
     * Sends the term to the server with "0" for both coordinates. The work runs on a new thread
     * and the results are delivered on the main thread, so onNext and onError can touch views
     * directly.
     */
    private void searchClient(String searchTerm, ProgressDialog pDialog){
        Utility.showProgressDialog("Searching...", pDialog);
        apiClient.searchClientsWithinRadius("0", "0", searchTerm).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<RalrazoClientEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<RalrazoClientEntity> dbClients) {
                        // With no results, the current chain list stays and any local filter is
                        // dropped. With results, the chain list is copied to clientsBuffer and
                        // then replaced, and the button becomes "Previous".
                        if(dbClients.isEmpty()){
                            Utility.hideProgressDialog(pDialog);
                            Utility.showToasty(SearchOwnClientsActivity.this, "No " + Utility.getClientAlias(SearchOwnClientsActivity.this) + "s found");
                            clientsMatchingSearch.clear();
                            populateListView(clientsInUnitChain);
                        }else{
                            clientsBuffer.addAll(clientsInUnitChain);
                            clientsInUnitChain.clear();
                            clientsMatchingSearch.clear();
                            clientsInUnitChain.addAll(dbClients);
                            populateListView(clientsInUnitChain);
                            searchBtn.setText("Previous");
                            Utility.hideProgressDialog(pDialog);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, only the progress dialog and a toast are handled, and the
                        // shown list is left as it was.
                        Utility.hideProgressDialog(pDialog);
                        Utility.showToasty(SearchOwnClientsActivity.this, "Search failed. Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A valid number is formatted in international form, and only its last six characters are sent
     * as the search term. For example, "+1 555-555-1234" sends "5-1234". An invalid number only
     * marks the field, and a parse failure only shows a toast.
     */
    public void validateNumberAndSearch(String queryParam, TextInputEditText mobileNumberTE, ProgressDialog pDialog){
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(queryParam, countryCodeValue);
            boolean isValid = phoneNumberUtil.isValidNumber(phoneNumber);
            if(isValid){
                String formattedNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                String cleanedNumber = formattedNumber.substring(formattedNumber.length()-6);
                searchClient(cleanedNumber, pDialog);
            }else{
                mobileNumberTE.setError("Not a valid number");
                mobileNumberTE.requestFocus();
            }
        } catch (NumberParseException e) {
            Utility.showToasty(getApplicationContext(), "Error occurred parsing the number");
        }
    }

    /**
     * The task must be set before execute(), because the connector reads currentTask on its
     * background thread.
     */
    private void loadClients(){
        currentTask = Task.Find_Clients_In_Unit_Chain;
        new SearchOwnConnector().execute();
    }

    /**
     * Rebuilds the adapter from scratch for the given list. City and Country are joined when both
     * are present, so "Nairobi" and "Kenya" give "Nairobi, Kenya", and either one alone is used as
     * is. Both fields must be non-null, since isEmpty is called on them.
     */
    private void populateListView(List<RalrazoClientEntity> clientsFound){
        clientsListView.setAdapter(null);
        List<Map<String, String>> mapList = new ArrayList<>();
        for(RalrazoClientEntity client: clientsFound){
            Map<String,String> map = new HashMap<>();
            map.put("clientName", client.Name);
            map.put("physicalAddress", client.physicalAddress);
            if(!client.City.isEmpty() && !client.Country.isEmpty()){
                map.put("city", client.City + ", " + client.Country);
            }else if(!client.Country.isEmpty()){
                map.put("city", client.Country);
            }else if(!client.City.isEmpty()){
                map.put("city", client.City);
            }else{
                map.put("city", "");
            }
            mapList.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(SearchOwnClientsActivity.this,
                mapList, R.layout.search_ownclients_list_item,
                new String[]{"clientName", "physicalAddress", "city"}, new int[] {R.id.clientName, R.id.physicalAddress, R.id.countrycity});
        clientsListView.setAdapter(simpleAdapter);
    }

    /**
     * Stores the client and the current location in fields that the Own_Client branch reads in the
     * background.
     */
    private void ownClient(RalrazoClientEntity client){
        selectedClient = client;
        salesRepLocation = appContext.getCurrentLocation();
        currentTask = Task.Own_Client;
        Utility.showProgressDialog("Assigning to you...", pDialog);
        new SearchOwnConnector().execute();
    }

    /**
     * Case-insensitive substring match on Name against the current chain list. The caller must
     * clear clientsMatchingSearch first, or old matches remain.
     */
    private void searchClients(String searchTerm) {
        searching = true;
        if(clientsInUnitChain != null) {
            for (RalrazoClientEntity client : clientsInUnitChain) {
                //search with client name
                if(client.Name.toLowerCase().contains(searchTerm.toLowerCase())) {
                    clientsMatchingSearch.add(client);
                }
            }

        }

        // With no matches, the empty list is still shown, so the view goes blank rather than
        // falling back to the chain list.
        if(!clientsMatchingSearch.isEmpty()){
            sortClients(clientsMatchingSearch);
            populateListView(clientsMatchingSearch);
        }else{
            populateListView(clientsMatchingSearch);
        }
        searching = false;

    }

    private void sortClients(List<RalrazoClientEntity> allClients){
        Collections.sort(allClients, new RalrazoClientsComparator());
    }

    /**
     * Orders by String.compareTo on Name, which is case-sensitive, so "Zeta" sorts before "alpha".
     */
    private class RalrazoClientsComparator implements Comparator<RalrazoClientEntity> {

        @Override
        public int compare(RalrazoClientEntity client1, RalrazoClientEntity client2) {
            return client1.Name.compareTo(client2.Name);
        }
    }
    enum Task{
        Search_Clients,
        Own_Client,
        Find_Clients_In_Unit_Chain
    }
    /**
     * doInBackground runs off the main thread and only writes fields. onPostExecute runs on the
     * main thread and turns those fields into UI updates.
     */
    private class SearchOwnConnector extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            error = "";
            switch (currentTask){
                case Search_Clients:
                    Client clientLogic;
                    try {
                        clientLogic = new Client(SearchOwnClientsActivity.this);
                        clientsFound = clientLogic.searchClientsWithoutOwners(searchTerm);
                    } catch (IllegalStateException e) {
                        searchButton.setEnabled(true);
                        error = "Not Connected";
                    }


                    break;
                case Own_Client:
                    try {
                        clientLogic = new Client(SearchOwnClientsActivity.this);
                        // Sends the selected client's Id as a string, together with the location
                        // captured in ownClient. An IllegalStateException here is reported as "Not
                        // Connected".
                        owningResponse = clientLogic.ownClient(String.valueOf(selectedClient.Id), salesRepLocation);
                    } catch (IllegalStateException e) {
                        error = "Not Connected";
                    }


                    break;
                case Find_Clients_In_Unit_Chain:

                    try {
                        clientLogic = new Client(SearchOwnClientsActivity.this);
                        // This replaces the list reference, using an empty list when the result
                        // is null.
                        clientsInUnitChain = clientLogic.getClientsInUnitChain();
                        if(clientsInUnitChain == null){
                            clientsInUnitChain = new ArrayList<>();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        error = "Not Connected";
                    }

                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh spinner is stopped after every task, whether it succeeded or failed.
            swipeToRefresh.setRefreshing(false);
            // An error skips the per-task handling entirely, so the list view keeps its previous
            // contents.
            if(!error.isEmpty()){
                Utility.hideProgressDialog(pDialog);
                Utility.showToasty(SearchOwnClientsActivity.this, error);
            }else{
                switch (currentTask){
                    case Search_Clients:
                        Utility.hideProgressDialog(pDialog);
                        searchButton.setEnabled(true);
                        if(clientsFound == null || clientsFound.isEmpty()) {
                            Utility.showToasty(SearchOwnClientsActivity.this, "No " + Utility.getClientAlias(SearchOwnClientsActivity.this) + "s found containing that name");
                        }
                        break;
                    case Own_Client:
                        Utility.hideProgressDialog(pDialog);
                        // On any non-null reply, the application's client list is replaced with an
                        // empty one and ClientsActivity is opened. A null reply leaves the user on
                        // this screen.
                        if(owningResponse != null){
                            if(owningResponse.equals("owned")){
                                Utility.showToasty(SearchOwnClientsActivity.this, "Successfully owned");
                            }else{
                                Utility.showToasty(SearchOwnClientsActivity.this, owningResponse);
                            }
                            appContext.setSrClients(new ArrayList());
                            startActivity(new Intent(SearchOwnClientsActivity.this, ClientsActivity.class));
                        }else{
                            Utility.showToasty(SearchOwnClientsActivity.this, "Owning failed. Please try again");
                        }


                        break;
                    case Find_Clients_In_Unit_Chain:


                        // A loaded list is sorted by name and shown with the local filter cleared.
                        // An empty list shows a toast and leaves the view as it was.
                        if(clientsInUnitChain != null && !clientsInUnitChain.isEmpty()) {

                            sortClients(clientsInUnitChain);
                            clientsMatchingSearch.clear();
                            populateListView(clientsInUnitChain);
                        }else{

                            Utility.showToasty(SearchOwnClientsActivity.this, "No " + Utility.getClientAlias(SearchOwnClientsActivity.this) + "s found");
                        }
                        break;
                }
            }
        }

    }


}
