/*
 * Lists the sales rep's clients and drives what can be done with each one. The list comes first
 * from the local SQLite cache and, when that is empty or the user refreshes, from the server;
 * server results are also written back into the cache. The list is filtered by name as the user
 * types and sorted by distance from the rep's current location. Tapping a client stores it in
 * viewModel.selectedClient and opens a bottom drawer of feature options, which handleOptions sends
 * either to other screens or to ClientDetailsConnector. That task reads currentTask in both phases
 * and often sets a new task and starts a fresh connector, chaining check-in requirements, check-in
 * and appointment lookup, or geo-location, save and reload.
 */
package com.ralrazo.apps.androidapp.activities.clients;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.LocationFactory;
import com.ralrazo.apps.androidapp.AppointmentSetup;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientContactActivity;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientLocationActivity;
import com.ralrazo.apps.androidapp.ClientOrderActivity;
import com.ralrazo.apps.androidapp.ClientOrderActivityView;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.FollowupSetup;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.RoutePlan;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.OrderSearchActivity;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.activities.appointments.ViewAppointmentNotesActivity;
import com.ralrazo.apps.androidapp.activities.client_report.ClientReportActivity;
import com.ralrazo.apps.androidapp.activities.edit_client.EditClientsActivity;
import com.ralrazo.apps.androidapp.activities.msl.SubmitmslActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientViewModel;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunityActivity;
import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.adapters.LocationsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.dialogs.ClientContactsDialog;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.services.worker.FetchClientsWorker;
import com.ralrazo.apps.androidapp.util.Constants;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.RxJavaHelper;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for four callers: the location accuracy dialog (cancel), the client
 * contacts dialog (positive and negative buttons), the appointment location list (row clicks) and
 * the clients list (row, direction and phone clicks). Most state lives in ClientViewModel so it
 * survives configuration changes; the task fields below hold the step that the next
 * ClientDetailsConnector run will perform.
 */
public class ClientsActivity extends BaseActivity implements LocationAccuracyDialog.LocationAccuracyDialogListener, ClientContactsDialog.NoticeDialogListener, LocationsAdapter.LocationInterface, ClientsAdapter.OnItemClickListener {
    /**
     * Holds the customer settings. SettingsWorker pushes mSet into it, and its settings LiveData
     * sets mHideOptionalDetail in onCreate.
     */
    private NewClientViewModel mModel;
    /**
     * Loaded by SettingsWorker on a background thread and null until that finishes; while it is
     * null, a check-in skips the appointment location dialog.
     */
    private CustomerSetting mSet;
    ClientViewModel viewModel;
    /**
     * Filled by SQLiteClientsWorker in the background and cleared at the start of each run, so it
     * only holds the clients of the latest server fetch.
     */
    private List<ClientEntity> clientListFromServer;
    /**
     * When true, onItemClick opens the options straight away and skips the check that the client's
     * details are complete.
     */
    private boolean mHideOptionalDetail;
    /**
     * Written by ClientsWorker.doInBackground and read in its onPostExecute; it carries either a
     * value (the client list) or a status text.
     */
    Response response;
    ClientsWorker clientsWorker;
    /**
     * Raw result of updateClientDetails. The SAVE_CLIENT_DETAILS branch treats only the exact text
     * "updated" as success.
     */
    String responseExtra;
    /**
     * Chooses the branch in both doInBackground and onPostExecute of ClientDetailsConnector, so it
     * must be set before execute. Chained steps overwrite it before starting the next connector.
     */
    ClientViewModel.Task currentTask;
    /**
     * Only read inside the SEARCH_LOCATION post branch, where it picks between updating the
     * client's location and checking into the outlet.
     */
    ClientViewModel.LocationTask currentLocationTask;
    private AlertDialog locationInputDialog;
    private ClientRestAPI clientRestAPI;
    private TextInputEditText inputEditText;
    /**
     * Built from a string array resource. onclickAppointmentLocation compares the trimmed entries
     * with "OnSite", "OffSite" and "Online".
     */
    private List<String> appointmentLocationsList;
    private LocationsAdapter locationsAdapter;
    private AlertDialog appointmentLocationDialog;
    /**
     * Off-site location typed by the user. It is sent along with CHECK_INTO_OFFSITE_APPOINTMENT.
     */
    private String locationText;
    RecyclerView rvClients;
    /**
     * Static, so it outlives this instance. When it is true at onResume, the list is reloaded from
     * SQLite and the flag is cleared.
     */
    public static boolean clientUpdated;
    RalrazoApplication appContext;
    /**
     * A new ProgressDialog is created for each check-in in proceedToCheckin and in the
     * Checking_Into_Outlet step. Every hide call in this class goes through
     * Utility.hideProgressDialog.
     */
    ProgressDialog pDialog;
    EditText searchBox;
    LocationAccuracyDialog locationAccuracyDialog;
    /**
     * Static id of the last client tapped through onItemClick or onDirectionClick. The appointment
     * and follow-up options pass this value instead of reading selectedClient.
     */
    public static String CLIENT_ID_EXTRA;
    /**
     * Replaced with a new instance before every run, because an AsyncTask instance can only be
     * executed once.
     */
    ClientDetailsConnector clientDetailsConnector = null;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Filled in the background by RouteWorker and then handed to the application context.
     */
    public List<SalesRepRoutesEntity> routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_clients);

        // Both workers start before the fields below are assigned. Their onPostExecute is posted
        // to the main thread and runs after onCreate returns, and by then mModel and appContext
        // are set.
        new SettingsWorker().execute();

        //Load routes and get it's details..
        new RouteWorker().execute();

        // ViewModelProviders.of(this) returns the same ClientViewModel after a rotation, so
        // clientsList, selectedClient and the task responses survive it.
        viewModel = ViewModelProviders.of(this).get(ClientViewModel.class);
        mModel = ViewModelProviders.of(this).get(NewClientViewModel.class);
        clientListFromServer = new ArrayList<>();
        rvClients = findViewById(R.id.clientsListView);
        rvClients.setLayoutManager(new LinearLayoutManager(this));
        appContext = (RalrazoApplication) getApplicationContext();
        searchBox = findViewById(R.id.searchbox);
        swipeToRefresh = findViewById(R.id.swipetorefresh);
        clientRestAPI = new ClientRestAPI(this);

        // Pull-to-refresh always goes to the server through loadClients, never to the cache.
        // ClientsWorker turns the spinner off when it finishes.
        swipeToRefresh.setOnRefreshListener(this::loadClients);

        RelativeLayout rl = findViewById(R.id.rvLayout);
        rl.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Runs each time the settings LiveData emits. A null setting leaves mHideOptionalDetail at
        // its previous value, which is false at first.
        mModel.getSettings().observe(this, setting -> {
            if (setting != null) {
                mHideOptionalDetail = setting.hideOptionalClientDetails;
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the client alias plus "s". For example, the alias "Outlet" gives
            // "Outlets".
            String title = Utility.getClientAlias(ClientsActivity.this) + "s";
            getSupportActionBar().setTitle(title);
        }

        // Restores dataFetched from the "datafetched" key after the activity is recreated.
        if (savedInstanceState != null) {
            viewModel.dataFetched = savedInstanceState.getBoolean("datafetched");
        }

        // The cache is read first. If the cache observer finds it empty, it falls back to
        // loadClients and the server.
        loadClientsFromSqlite();

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is empty or only spaces restores the full list. Otherwise names are
                // matched as a case-insensitive substring against the untrimmed text. For example,
                // "mar" matches "Market Stall" and "Omar", while "mar " needs the trailing space
                // as well.
                if (s != null && !s.toString().trim().isEmpty()) {
                    List<Map<String, String>> matchingClients = new ArrayList<>();
                    // With no loaded clients, typing does nothing and the adapter is left as it
                    // was.
                    if (viewModel.clientsList != null && !viewModel.clientsList.isEmpty()) {
                        for (Map<String, String> client : viewModel.clientsList) {
                            // Every client map must have a "name" entry; a missing one makes
                            // toLowerCase throw here.
                            String clientName = client.get("name").toLowerCase();
                            if (clientName.contains(s.toString().toLowerCase())) {
                                matchingClients.add(client);
                            }
                        }
                        // The matches are kept on the view model so that the filtered list is held
                        // alongside the full one.
                        viewModel.matchingClients = matchingClients;
                        applyClientsAdapter(viewModel.matchingClients);
                    }
                } else {
                    // Clearing the box shows the full list again and empties the stored matches.
                    if (viewModel.clientsList != null && !viewModel.clientsList.isEmpty()) {
                        applyClientsAdapter(viewModel.clientsList);
                        viewModel.matchingClients.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Assigned after the listener is added. That is enough because the listener only fires on
        // user input, which comes later.
        viewModel.matchingClients = new ArrayList<>();

        // Arrays.asList gives a fixed-size list backed by the resource array; it is only read.
        appointmentLocationsList = Arrays.asList(getResources().getStringArray(R.array.appointment_locations));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the refresh and new-client items handled below.
        getMenuInflater().inflate(R.menu.menu_client_order_activity_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // R.id.home is the app's own menu id and opens MainActivity, then still falls through
            // to super. android.R.id.home is the action bar Up button; it finishes this screen and
            // returns true.
            case R.id.home: {
                goHome();
                break;
            }
            case R.id.refreshorders:{
                // The spinner is shown here because loadClients does not show it;
                // ClientsWorker.onPostExecute turns it off.
                swipeToRefresh.setRefreshing(true);
                loadClients();
                break;
            }
            case R.id.newclientorder:{
                navigateToAddClient();
                break;
            }
            // The action bar Up arrow closes this screen instead of starting a new one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a wait dialog and fetches clients near the rep before opening the new-client screen.
     * The dialog is hidden in onNext or onError.
     */
    private void navigateToAddClient(){
        Utility.showProgressDialog("Please wait...", pDialog);
        loadClientsWithinCurrentLocation();
    }

    private void loadClientsWithinCurrentLocation(){
        try {
            // If the application has no current location, getCurrentLocation's result causes a
            // NullPointerException here. The catch below turns it into a "Location not detected"
            // toast.
            double latitude = appContext.getCurrentLocation().getLatitude();
            double longitude = appContext.getCurrentLocation().getLongitude();

            // The coordinates are sent as strings, for example "-1.2921". The request runs on a
            // new thread and the callbacks run on the main thread, whatever the order of observeOn
            // and subscribeOn.
            clientRestAPI.getClientsWithinRadius(String.valueOf(latitude),String.valueOf(longitude))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new io.reactivex.Observer<List<ClientEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<ClientEntity> clientEntities) {
                            Intent intent = new Intent(ClientsActivity.this, NewClientActivity.class);
                            // Each emitted list opens NewClientActivity with the nearby clients
                            // passed as a Serializable extra named "clients".
                            intent.putExtra("clients", (Serializable) clientEntities);
                            startActivity(intent);
                            Utility.hideProgressDialog(pDialog);
                        }

                        // A failed lookup keeps the user on this screen. The dialog is hidden and
                        // a retry message is shown.
                        @Override
                        public void onError(Throwable e) {
                            Utility.hideProgressDialog(pDialog);
                            Utility.showToasty(ctx(), "Could not load nearby clients. Please try again.");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e){
            e.printStackTrace();
            Utility.showToasty(ctx(), "Location not detected, try again");
        }
    }

    /**
     * A new ClientsWorker is created on every call, and the reference is kept so that stopActivity
     * can cancel the latest one.
     */
    private void loadClients() {
        // fetches the clients from the server
        Log.e("loadClients: ","Loading Clients from server");
        clientsWorker = new ClientsWorker();
        clientsWorker.execute();
    }

    /**
     * Turns the spinner on. It is turned off when the cache returns clients, or by ClientsWorker
     * when the cache is empty.
     */
    private void loadClientsFromSqlite(){
        swipeToRefresh.setRefreshing(true);
        Log.e("onCreate: ","Loading Clients From SQLite");
        getClientEntitiesFromSqlite();
    }


    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Picks where the option list comes from. If the application's active feature has the
     * MyClients or SearchAndOwnClients code, its own active options are used, or the defaults when
     * it has none. In every other case the matching feature is looked up in the modules by
     * refreshOptions.
     */
    private void getOptions(){
        Feature clientsFeature = ((RalrazoApplication) getApplication()).activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();
        if(clientsFeature != null){
            if(clientsFeature.getCode().equals(FeatureConstants.MyClients) || clientsFeature.getCode().equals(FeatureConstants.SearchAndOwnClients)){
                if (clientsFeature.getFeatureOptions() != null && !clientsFeature.getFeatureOptions().isEmpty()) {
                    // The feature's option list is known to be non-empty here, so only its active
                    // entries are shown. If none are active, the drawer opens empty.
                    showOptions(clientsFeature, loadSelectedOptions(clientsFeature, activeFeatureOptions));
                } else {
                    showOptions(clientsFeature, loadDefaultOptions(activeFeatureOptions));
                }
            }else{
                refreshOptions(activeFeatureOptions);
            }
        } else {
            refreshOptions(activeFeatureOptions);
        }
    }

    /**
     * Searches appContext.modules for features with either client code. When no modules are
     * loaded, it fetches them with ModuleApiClient on a new thread. Each matching feature posts
     * its own drawer, so two matching features open two drawers that share the same
     * activeFeatureOptions list.
     */
    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        showLoadingDialog("Getting options...");
        if (appContext.modules != null && !appContext.modules.isEmpty()) {
            for (com.ralrazo.apps.androidapp.data.models.Module module : appContext.modules) {
                if (module.getModuleFeatures() == null) continue;
                for (Feature feature : module.getModuleFeatures()) {
                    if (feature.getCode().equals(FeatureConstants.MyClients) || feature.getCode().equals(FeatureConstants.SearchAndOwnClients)) {
                        // The drawer is posted to the UI thread because fragment transactions must
                        // run there.
                        runOnUiThread(() -> {
                            showOptions(feature, loadSelectedOptions(feature, activeFeatureOptions));
                            hideLoadingDialog();
                        });
                    }
                }
            }
            // This hide runs straight after the loop, before the posted runnables. Each runnable
            // also hides the dialog after showing its drawer.
            hideLoadingDialog();
        } else {
            // The module lookup runs on a new thread so that it does not block the UI thread. If
            // getUnitModules returns null, the for loop throws and the thread ends.
            new Thread(() -> {
                ModuleApiClient moduleApiClient = new ModuleApiClient(ctx());
                List<com.ralrazo.apps.androidapp.data.models.Module> units = moduleApiClient.getUnitModules(Utility.getUserEmail(ctx()));
                for (com.ralrazo.apps.androidapp.data.models.Module module : units) {
                    if (module.getModuleFeatures() != null && !module.getModuleFeatures().isEmpty()) {
                        for (Feature feature : module.getModuleFeatures()) {
                            if (feature.getCode().equals(FeatureConstants.MyClients) || feature.getCode().equals(FeatureConstants.SearchAndOwnClients)) {
                                runOnUiThread(() -> {
                                    showOptions(feature, loadSelectedOptions(feature, activeFeatureOptions));
                                    hideLoadingDialog();
                                });
                            }
                        }
                    }
                }
                hideLoadingDialog();
            }).start();
        }
    }

    /**
     * Appends the active options to the list passed in and returns that same list, so the caller's
     * list is changed. A feature with no options falls back to the defaults.
     */
    private List<FeatureOption> loadSelectedOptions(Feature clientsFeature, List<FeatureOption> activeFeatureOptions) {
        if (clientsFeature.getFeatureOptions() == null || clientsFeature.getFeatureOptions().isEmpty()) {
            return loadDefaultOptions(activeFeatureOptions);
        }
        for (FeatureOption option: clientsFeature.getFeatureOptions()) {
            if (option.isActive()) {
                activeFeatureOptions.add(option);
            }
        }
        return activeFeatureOptions;
    }

    /**
     * Appends 18 options, all flagged true, to the list. The last constructor argument runs from 0
     * to 16 and is 14 for both Client Statement and Client Invoice History. Four labels include
     * the client alias; for example, "Outlet" gives "Update Outlet Details" and "Outlet History".
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CheckIntoOutlet, "Check Into Outlet", null, true, true, 0));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.Contacts, "Contacts", null, true, true, 1));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.UpdateClientDetails, String.format("Update %s Details", Utility.getClientAlias(ClientsActivity.this)), null, true, true, 2));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.Opportunities, "Opportunities", null, true, true, 3));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.ViewClientDirections, String.format("View %s Directions", Utility.getClientAlias(ClientsActivity.this)), null, true, true, 4));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.ClientHistory, String.format("%s History", Utility.getClientAlias(ClientsActivity.this)), null, true, true, 5));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.GeoLocation, "Geo Location", null, true, true, 6));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.SalesOrders, "Sales Orders", null, true, true, 7));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.PredictiveOrder, "Predictive Order", null, true, true, 8));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.SubmitClientReport, String.format("Submit %s Report", Utility.getClientAlias(ClientsActivity.this)), null, true, true, 9));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.OrderManagement, "Order Management", null, true,  true, 10));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.OutletMustStockList, "Outlet Must Stock List (MSL)", null, true, true, 11));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.ViewAppointmentNotes, "View Appointment Notes", null, true, true, 12));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.ClientBalance, "Client Balance", null, true, true, 13));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CustomerStatement, "Client Statement", null, true, true, 14));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CustomerInvoiceHistory, "Client Invoice History", null, true, true, 14));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CreateClientAppointment, "Set Appointment", null, true, true, 15));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CreateClientFollowUp, "Create FollowUp", null, true, true, 16));
        return activeFeatureOptions;
    }

    /**
     * Sorts the options and shows them in a bottom drawer. The drawer's click reports a position,
     * which is mapped back into this same list.
     */
    private void showOptions(Feature clientsFeature, List<FeatureOption> finalActiveFeatureOptions) {
        // Sorts the list in place by FeatureOption's natural order before the drawer items are
        // built. The drawer rows and the list therefore share one order, and item.getPosition()
        // selects the option the user saw.
        Collections.sort(finalActiveFeatureOptions);

        // A non-empty alias gives a title such as "Shops Options". Otherwise the feature's plain
        // name is used.
        String title = clientsFeature.getAlias() != null && !clientsFeature.getAlias().isEmpty()
                ? clientsFeature.getAlias() + " Options" : clientsFeature.getName();
        BottomOptionsDrawerFragment fragment = BottomOptionsDrawerFragment.newInstance(title, OptionsDrawerItem.getFromFeatureOptions(finalActiveFeatureOptions),
                item -> handleOptions(finalActiveFeatureOptions.get(item.getPosition())));
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Dispatches the chosen option by its code. Most branches read viewModel.selectedClient, so
     * onItemClick must have set it first. Client history and unknown codes only show a "not
     * supported" toast.
     */
    private void handleOptions(FeatureOption itemSelected) {
        /*is item checkin*/
        if(FeatureOptionsConstants.CheckIntoOutlet.equals(itemSelected.getCode())){
            appContext.triggerSleepingLocationUpdate();
            // When the settings ask for an appointment location, a dialog lists the locations and
            // the flow continues in onclickAppointmentLocation. Otherwise the check-in goes
            // straight to the distance check.
            if(mSet != null && mSet.requestAppointmentLocation){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.custom_select_appointment_location, null);
                builder.setView(view);
                RecyclerView rvAppointmentLocation = view.findViewById(R.id.rvAppointmentLocations);
                // The adapter gets the click method reference and this activity as its
                // LocationInterface.
                this.locationsAdapter = new LocationsAdapter(this::onclickAppointmentLocation, appointmentLocationsList, this);
                rvAppointmentLocation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rvAppointmentLocation.setAdapter(this.locationsAdapter);
                // The dialog is kept in a field so that onclickAppointmentLocation can dismiss it.
                appointmentLocationDialog = builder.create();
                appointmentLocationDialog.show();
            }else{
                proceedToCheckin(ClientViewModel.Task.CHECK_CHECKIN_REQUIREMENTS);
            }
        }else if(FeatureOptionsConstants.Contacts.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, ClientContactActivity.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.selectedClient.name);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            startActivity(intent);
        }else if(FeatureOptionsConstants.UpdateClientDetails.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, EditClientsActivity.class);
            intent.putExtra("entity", (Parcelable) viewModel.selectedClient);
            startActivity(intent);
        }else if(FeatureOptionsConstants.Opportunities.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, OpportunityActivity.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.selectedClient.name);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            startActivity(intent);
        }else if(FeatureOptionsConstants.ViewClientDirections.equals(itemSelected.getCode())) {
            //Perform stuff to launch client location
            currentTask = ClientViewModel.Task.SHOW_CLIENT_LOCATION;
            // SHOW_CLIENT_LOCATION has no background branch, so the connector only loads the
            // settings when they are missing. The decision is made in onPostExecute.
            clientDetailsConnector = new ClientDetailsConnector();
            clientDetailsConnector.execute();
        }else if (FeatureOptionsConstants.GeoLocation.equals(itemSelected.getCode())) {//update client location
            currentTask = ClientViewModel.Task.UPDATE_CLIENT;
            clientDetailsConnector = new ClientDetailsConnector();
            clientDetailsConnector.execute();
        }else if (FeatureOptionsConstants.SalesOrders.equals(itemSelected.getCode())) {//sales orders
            Intent intent = new Intent(this, ClientOrderActivityView.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.selectedClient.name);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            // Both order options register this screen with addOrderScreen. They differ only in the
            // target activity and the predictive-order flag, which is false here and true below.
            appContext.addOrderScreen(this);
            appContext.setPlacingPredictiveOrder(false);
            startActivity(intent);
        }else if (FeatureOptionsConstants.PredictiveOrder.equals(itemSelected.getCode())) {//predictive orders
            Intent intent = new Intent(ctx(), ClientOrderActivity.class);
            appContext.setPlacingPredictiveOrder(true);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", String.valueOf(viewModel.selectedClient.name));
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            appContext.addOrderScreen(this);
            startActivity(intent);
        }else if(FeatureOptionsConstants.SubmitClientReport.equals(itemSelected.getCode())) {
            //launch client report screen
            Intent intent = new Intent(ctx(), ClientReportActivity.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", String.valueOf(viewModel.selectedClient.name));
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            startActivity(intent);
        }else if(FeatureOptionsConstants.OrderManagement.equals(itemSelected.getCode())) {//Order Management
                Intent intent = new Intent(ctx(), OrderSearchActivity.class);
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
                intent.putExtra("client_extra", (Serializable) viewModel.selectedClient);
                startActivity(intent);
        }
        else if(FeatureOptionsConstants.OutletMustStockList.equals(itemSelected.getCode()) || FeatureOptionsConstants.OutletMustStockListOpt.equals(itemSelected.getCode())) {
                Intent intent = new Intent(this, SubmitmslActivity.class);
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
                startActivity(intent);
        }
        else if(FeatureOptionsConstants.ViewAppointmentNotes.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, ViewAppointmentNotesActivity.class);
            intent.putExtra("client", (Serializable) viewModel.selectedClient);
            startActivity(intent);
            // Passing zero for both animations opens the notes screen without a transition
            // animation.
            overridePendingTransition(0, 0);
        } else if(FeatureOptionsConstants.ClientHistory.equals(itemSelected.getCode())) {
                Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        } else if(FeatureOptionsConstants.CustomerStatement.equals(itemSelected.getCode())) {
            // Statement and balance pass the whole client entity under the "clientCode" key.
            // Invoice history passes only the clientCode string under the same key.
            Intent intent = new Intent(this, ClientStatementActivity.class);
            intent.putExtra("clientCode", (Serializable) viewModel.selectedClient);
            startActivity(intent);
        }else if(FeatureOptionsConstants.CustomerInvoiceHistory.equals(itemSelected.getCode())){
            // Only the client's code string is passed here, not the entity.
            Intent intent = new Intent(this, ClientInvoiceHistoryActivity.class);
            intent.putExtra("clientCode", viewModel.selectedClient.clientCode);
            startActivity(intent);
        }else if(FeatureOptionsConstants.ClientBalance.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, ClientBalanceActivity.class);
            intent.putExtra("clientCode", (Serializable) viewModel.selectedClient);
            startActivity(intent);
        } else if (FeatureOptionsConstants.CreateClientAppointment.equals(itemSelected.getCode())) {
            // Appointment and follow-up take the id from CLIENT_ID_EXTRA, which onItemClick set to
            // the selected client's id.
            Intent intent = new Intent(this, AppointmentSetup.class);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", CLIENT_ID_EXTRA);
            startActivity(intent);
        } else if (FeatureOptionsConstants.CreateClientFollowUp.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, FollowupSetup.class);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", CLIENT_ID_EXTRA);
            startActivity(intent);
        } else {
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the accuracy dialog and clears searchingLocation, which ends the polling loop in the
     * SEARCH_LOCATION background step.
     */
    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        Objects.requireNonNull(dialog.getDialog()).cancel();
        viewModel.searchingLocation = false;
    }

    /**
     * When the contact was saved, the option drawer opens on the UI thread for the selected
     * client. Otherwise a toast asks the user to try again.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, boolean updated) {
        if (updated) {
            runOnUiThread(this::getOptions);
        } else {
            Utility.showToasty(getBaseContext(), String.format("%s contact not set. Please try again.", Utility.getClientAlias(this)));
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * The three checks are independent, and a label that matches none of them does nothing. OnSite
     * and Online check in directly, while OffSite first asks for a location text. Any exception,
     * such as a bad position, is printed and ignored.
     */
    @Override
    public void onclickAppointmentLocation(View view, int position) {
        try{
            if(this.appointmentLocationsList.get(position).trim().equals("OnSite")){
                appointmentLocationDialog.dismiss();
                proceedToCheckin(ClientViewModel.Task.CHECK_CHECKIN_REQUIREMENTS);
            }
            if(this.appointmentLocationsList.get(position).trim().equals("OffSite")){
                appointmentLocationDialog.dismiss();
                showOffSiteInputDialog();
            }
            if(this.appointmentLocationsList.get(position).trim().equals("Online")){
                this.appointmentLocationDialog.dismiss();
                proceedToCheckin(ClientViewModel.Task.CHECK_INTO_ONLINE_APPOINTMENT);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The OK button is given a null listener and then a new click listener in OnShowListener. That
     * stops AlertDialog from closing on its own, so an empty entry keeps the dialog open and shows
     * "Required". setCancelable(false) leaves OK or Cancel as the only ways out.
     */
    private void showOffSiteInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_offsite_location_input, null);
        builder.setView(dialogView);

        this.inputEditText = dialogView.findViewById(R.id.locationInput);
        // The real OK handler is attached once the dialog is shown, below.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", (di, i) -> this.locationInputDialog.dismiss());
        this.locationInputDialog = builder.create();
        this.locationInputDialog.setCancelable(false);

        this.locationInputDialog.setOnShowListener(di -> {
            this.locationInputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                view -> {
                    if(this.inputEditText.getText().toString().trim().isEmpty()){
                        this.inputEditText.setError("Required");
                    }else{
                        // Emptiness is checked on the trimmed text, but the text is stored
                        // untrimmed. For example, " Cafe " is sent with its spaces.
                        locationText = this.inputEditText.getText().toString();
                        Log.e("onClick: ", locationText);
                        proceedToCheckin(ClientViewModel.Task.CHECK_INTO_OFFSITE_APPOINTMENT);
                        this.locationInputDialog.dismiss();
                    }
                }
            );
        });
        this.locationInputDialog.show();
    }

        /**
         * Starts a check-in step with its own progress dialog. The task is set before the
         * connector runs because both phases read currentTask.
         */
        private void proceedToCheckin (ClientViewModel.Task task){
            pDialog = new ProgressDialog(ctx());
            Utility.showProgressDialog("Checking in...", pDialog);
            currentTask = task;
            clientDetailsConnector = new ClientDetailsConnector();
            clientDetailsConnector.execute();
        }



    /**
     * Syncs the client maps fetched from the server into the local SQLite cache.
     * @param clientsListFromServer
     */
        private void getClientEntityObjectListFromMap (Object clientsListFromServer) {
            new SQLiteClientsWorker(this, clientsListFromServer).execute();
        }

        /**
         * The observable emits a LiveData rather than a list. Its observer stays bound to this
         * activity's lifecycle and runs again each time the LiveData emits, so later cache changes
         * refresh the list too.
         */
        private void getClientEntitiesFromSqlite () {
            clientRestAPI.getClientsFromSqlite()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new io.reactivex.Observer<LiveData<List<ClientEntity>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LiveData<List<ClientEntity>> clientEntities) {
                            // cachedClients must be non-null here, because size() is called on it.
                            clientEntities.observe(ClientsActivity.this, cachedClients -> {
                                // An empty cache falls back to the server. The spinner stays on
                                // until ClientsWorker finishes.
                                if(cachedClients.size() > 0){
                                    List<Map<String, String>> clients = new ArrayList<>();

                                    for (ClientEntity clientEntity : cachedClients) {
                                        // Builds maps with the same keys that SQLiteClientsWorker
                                        // reads. Numbers go through String.valueOf, so id 42
                                        // becomes "42" and a latitude of -1 becomes "-1.0".
                                        // applyClientsAdapter parses that back as the no-location
                                        // marker.
                                        Map<String, String> client = new HashMap<>();
                                        client.put("name", clientEntity.name);
                                        client.put("id", String.valueOf(clientEntity.id));
                                        client.put("country", clientEntity.country);
                                        client.put("city", clientEntity.city);
                                        client.put("website", clientEntity.website);
                                        client.put("customerId", String.valueOf(clientEntity.customerId));
                                        client.put("category", clientEntity.category);
                                        client.put("industry", clientEntity.industry);
                                        client.put("size", clientEntity.size);
                                        client.put("email", clientEntity.email);
                                        client.put("clientType", clientEntity.clientType);
                                        client.put("salesUnitId", String.valueOf(clientEntity.salesUnitId));
                                        client.put("latitude", String.valueOf(clientEntity.latitude));
                                        client.put("longitude", String.valueOf(clientEntity.longitude));
                                        client.put("salesRepId", String.valueOf(clientEntity.salesRepId));
                                        client.put("physicalAddress", clientEntity.physicalAddress);
                                        client.put("telephone", clientEntity.telephone);
                                        client.put("ownerName", clientEntity.ownerName);
                                        client.put("designation", clientEntity.designation);
                                        client.put("clientCode", clientEntity.clientCode);
                                        clients.add(client);
                                    }

                                    // The cached list becomes the list used for filtering and is
                                    // also shared with the application through setSrClients.
                                    viewModel.clientsList = clients;
                                    appContext.setSrClients(viewModel.clientsList);
                                    viewModel.dataFetched = true;
                                    applyClientsAdapter(clients);
                                    swipeToRefresh.setRefreshing(false);
                                    // The static list on OptionClientsActivity is reset to null,
                                    // as it is after every successful load in this class.
                                    OptionClientsActivity.clientsList = null;
                                }else{
                                    Log.e("onNext: ", "No Cached Clients");
                                    loadClients();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Hides any progress dialog that is still showing when the screen leaves the foreground.
         */
        @Override
        protected void onPause () {
            super.onPause();
            if (pDialog != null && pDialog.isShowing()) {
                Utility.hideProgressDialog(pDialog);
            }
        }

        /**
         * The static flag is cleared after the reload so that one change causes only one reload.
         */
        @Override
        protected void onResume () {
            super.onResume();
            if (clientUpdated) {
                loadClientsFromSqlite();
                clientUpdated = false;
            }
        }

        /**
         * Rebuilds the list and detaches the old adapter first. Each client map is copied with an
         * added "distance" entry, so the input maps are left unchanged. Located clients come
         * first, sorted by distance; clients with no location follow in input order with an empty
         * distance. With no rep location, every client goes into the second group.
         */
        private void applyClientsAdapter (List < Map < String, String >> clientsList){
            // Sort client list by distance
            rvClients.setAdapter(null);
            List<Map<String, String>> noLocationClients = new ArrayList<>();
            Location sr = appContext.getCurrentLocation();
            List<Map<String, String>> clients = new ArrayList<>();
            List<Map<String, String>> mapList = new ArrayList<>();

            for (Map<String, String> client : clientsList) {
                // Every map must hold numeric "latitude" and "longitude" strings. They are parsed
                // before the rep location is checked, so a bad value fails even when the rep
                // location is null.
                double longitude = Double.parseDouble(client.get("longitude"));
                double latitude = Double.parseDouble(client.get("latitude"));
                // Only both coordinates at -1 counts as no location. A client at (0, 0) still gets
                // a distance.
                if ((latitude == -1 && longitude == -1) || sr == null) {
                    Map <String , String > map = new HashMap<>(client);
                    map.put("distance", "");
                    noLocationClients.add(map);
                    continue;
                }
                // Metres to kilometres with two decimals. For example, 1534.6 m becomes "1.53".
                // Locale.US keeps a dot as the separator so the Double.parseDouble in the sort
                // below can read it back. Without a rep location every client is listed with no
                // distance.
                String distance = String.format(Locale.US, "%.2f", Utility.getDistanceBetweenCordinates(sr.getLatitude(), sr.getLongitude(), latitude, longitude) / 1000);
                // If the formatted text starts with a dot, a zero is added in front; for example
                // ".53" becomes "0.53".
                if (distance.startsWith(".")) {
                    distance = "0" + distance;
                }
                Map <String , String > map = new HashMap<>(client);
                map.put("distance", distance);
                mapList.add(map);
            }
            // Distances are compared as numbers, so "9.80" comes before "10.20". A plain string
            // comparison would put them the other way round.
            Collections.sort(mapList, (map1, map2) -> Double.compare(Double.parseDouble(map1.get("distance")), Double.parseDouble(map2.get("distance"))));
            clients.addAll(mapList);
            // Clients with no location are appended after the sorted ones, so they always appear
            // at the end.
            clients.addAll(noLocationClients);
            ClientsAdapter adapter = new ClientsAdapter(clients, sr, appContext, this);
            rvClients.setAdapter(adapter);
        }

        /**
         * Returns the distance in metres from Location.distanceBetween, or -1 when the rep
         * location is null.
         */
        private float getDistanceBetweenSrAndClient (ClientEntity client, Location sr){
            if (sr == null) {
                return -1;
            }
            // distanceBetween needs at least one slot and fills up to three (distance and
            // bearings). Only results[0], the distance in metres, is read.
            float[] results = new float[10];
            Location.distanceBetween(sr.getLatitude(), sr.getLongitude(), client.latitude, client.longitude, results);
            return results[0];
        }


        /**
         * A task-driven worker. doInBackground does the slow part for currentTask, and
         * onPostExecute decides what to show or which task to chain next. Chained steps start a
         * new instance, because each instance runs only once.
         */
        private class ClientDetailsConnector extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // The Client helper is built for every task but is used only by the check-in and
                // save branches.
                Client client = new Client(ctx());
                switch (currentTask) {
                    // Only snapshots the rep's location here. The distance check against the
                    // client runs in onPostExecute.
                    case CHECK_CHECKIN_REQUIREMENTS:
                        viewModel.salesRepLocation = appContext.getCurrentLocation();
                        break;
                    case SEARCH_LOCATION:
                        locationAccuracyDialog = new LocationAccuracyDialog();
                        locationAccuracyDialog.setCancelable(false);
                        locationAccuracyDialog.show(getSupportFragmentManager(), "locationAccuracyDialog");
                        // Polls every 2 seconds until the accuracy is 20 or less or the user
                        // cancels. For example, readings of 35, 28 and 18 stop the loop after the
                        // third poll, about 6 seconds in. An interrupt cancels the dialog and
                        // clears searchingLocation.
                        while (viewModel.locationAccuracy > 20 && viewModel.searchingLocation) {
                            try {
                                Thread.sleep(2000);
                                viewModel.foundLocation = appContext.getCurrentLocation();
                                if (viewModel.foundLocation != null) {
                                    viewModel.locationAccuracy = LocationFactory.getLocationAccuracy(viewModel.foundLocation);
                                    locationAccuracyDialog.setLocationAccuracy(viewModel.locationAccuracy);
                                }
                            } catch (InterruptedException ignored) {
                                locationAccuracyDialog.cancelDialog();
                                viewModel.searchingLocation = false;
                            }
                        }
                        // The found location becomes salesRepLocation, which the
                        // Checking_Into_Outlet step measures against the client.
                        viewModel.salesRepLocation = viewModel.foundLocation;
                        locationAccuracyDialog.cancelDialog();
                        break;
                    // The three check-in tasks differ in the type sent: "On Premise" with no
                    // location or text, "offsite" with the rep location and the typed text, and
                    // "online" with neither. An IllegalStateException is treated as no connection;
                    // the response stays null, so the matching post branch returns without a
                    // message.
                    case CHECK_INTO_OUTLET:
                        viewModel.checkIntoOutletResponse = null;
                        try {
                            // The response is reset before the call, so a failed call cannot leave
                            // a stale "checked in" from an earlier run.
                            viewModel.checkIntoOutletResponse=  client.checkIntoOutlet(String.valueOf(viewModel.selectedClient.id), "On Premise", null,null);
                            viewModel.salesRepLocation = appContext.getCurrentLocation();
                        } catch (IllegalStateException e) {
                            Utility.hideProgressDialog(pDialog);
                            Utility.launchInterneDownActivity(ctx());
                        }
                        break;
                    case CHECK_INTO_OFFSITE_APPOINTMENT:
                        viewModel.checkIntoOffsiteAppointmentResponse = null;
                        try {
                            viewModel.salesRepLocation = appContext.getCurrentLocation();
                            viewModel.checkIntoOffsiteAppointmentResponse=  client.checkIntoOutlet(String.valueOf(viewModel.selectedClient.id), "offsite", viewModel.salesRepLocation, locationText);
                        } catch (IllegalStateException e) {
                            Utility.hideProgressDialog(pDialog);
                            Utility.launchInterneDownActivity(ctx());
                        }
                        break;
                    case CHECK_INTO_ONLINE_APPOINTMENT:
                        viewModel.checkIntoOnlineAppointmentResponse = null;
                        try {
                            viewModel.checkIntoOnlineAppointmentResponse = client.checkIntoOutlet(String.valueOf(viewModel.selectedClient.id), "online", null, null);
                        } catch (IllegalStateException e) {
                            Utility.hideProgressDialog(pDialog);
                            Utility.launchInterneDownActivity(ctx());
                        }
                        break;
                    // Sends the parameters that updateClient put on the view model.
                    case SAVE_CLIENT_DETAILS:
                        responseExtra = client.updateClientDetails(viewModel.parameters);
                        break;
                    default:
                        break;
                }

                // The settings are fetched only while the view model has none, and are then reused
                // for the check-in distance. ClientsWorker also refreshes them on each server
                // load.
                if(viewModel.setting == null){
                    viewModel.setting = new SalesRep(ctx()).getCustomerSettings();
                }
                return null;
            }

            /**
             * Runs on the main thread, so showing toasts and starting activities or chained tasks
             * here is allowed.
             */
            @Override
            protected void onPostExecute(Void result) {
                CustomerSetting finalSetting = viewModel.setting;
                switch (currentTask) {
                    // Only a client without a location gets updated with the rep's current
                    // location. Clients that already have one just get an "already set" toast.
                    case UPDATE_CLIENT:
                        appContext.triggerSleepingLocationUpdate();
                        // Either coordinate being 0.0 or -1 counts as unset. For example, latitude
                        // 0.0 with longitude 36.8 is updated.
                        if (viewModel.selectedClient.latitude == 0.0 || viewModel.selectedClient.longitude == 0.0 ||  viewModel.selectedClient.latitude == -1 || viewModel.selectedClient.longitude == -1) {
                            Location location = appContext.getCurrentLocation();
                            if (location != null) {
                                viewModel.locationAccuracy = LocationFactory.getLocationAccuracy(location);
                                Utility.showToasty(ctx(), String.format("Updating %s location", Utility.getClientAlias(ClientsActivity.this)));
                                new FetchClientsWorker.ClientsWorker(ctx()).clientEntitiesFromServer = null;
                                new FetchClientsWorker.ClientsWorker(ctx()).entities = null;
                                updateClient(location, viewModel.selectedClient);
                            } else {
                                Utility.showToasty(ctx(), "Location not detected, try again");
                            }
                        } else {
                            Utility.showToasty(ctx(), String.format("%s location details already set.", Utility.getClientAlias(ClientsActivity.this)));
                            Utility.hideProgressDialog(pDialog);
                        }
                        break;
                    case GET_CLIENT:
                        Utility.hideProgressDialog(pDialog);
                        viewModel.clientDetailsFetched = true;
                        break;
                    case SHOW_CLIENT_LOCATION:
                        // The same unset rule as above, in two checks. A located client opens
                        // ClientLocationActivity; its id is put there as an int, while other
                        // screens receive it as a string.
                        if (viewModel.selectedClient.latitude == 0.0 || viewModel.selectedClient.longitude == 0.0) {
                            Utility.showToasty(ctx(), String.format("%s location details not set.", Utility.getClientAlias(ClientsActivity.this)));
                            Utility.hideProgressDialog(pDialog);
                        }else if(viewModel.selectedClient.latitude == -1 || viewModel.selectedClient.longitude == -1){
                            Utility.showToasty(ctx(), String.format("%s location details not set.", Utility.getClientAlias(ClientsActivity.this)));
                            Utility.hideProgressDialog(pDialog);
                        } else {
                            Intent intent = new Intent(ctx(), ClientLocationActivity.class);
                            double[] latlong = {viewModel.selectedClient.latitude, viewModel.selectedClient.longitude};
                            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.selectedClient.id);
                            intent.putExtra(Constants.RALRAZO_LOCATION_DETAILS, latlong);
                            Utility.hideProgressDialog(pDialog);
                            startActivity(intent);
                        }
                        break;
                    case SEARCH_LOCATION:
                        // currentLocationTask chooses what happens with a location found by the
                        // polling step.
                        switch (currentLocationTask) {
                            case Updating_Client_Location:
                                // A found location is accepted only up to an accuracy of 50, wider
                                // than the polling target of 20. For example, 45 is accepted and
                                // 60 is rejected.
                                if (viewModel.foundLocation == null || viewModel.locationAccuracy > 50) {
                                    Utility.showToasty(ctx(), "Suitable location not found. Try again.");
                                } else {
                                    updateClient(viewModel.foundLocation, viewModel.selectedClient);
                                    Utility.showToasty(ctx(), String.format("Updating %s location with an estimated accuracy of %d metres", Utility.getClientAlias(ClientsActivity.this), viewModel.locationAccuracy));
                                }
                                break;
                            case Checking_Into_Outlet:
                                if (viewModel.foundLocation == null || viewModel.locationAccuracy > 50) {
                                    Utility.showToasty(ctx(), "Suitable location not found. Try again.");
                                } else {
                                    //Here's to check for a general setting if the checkin distance doesn't exist;
                                    // Metres truncated to int, so 49.8 m counts as 49. -1 is the
                                    // sentinel from getDistanceBetweenSrAndClient for a missing
                                    // rep location.
                                    int distanceBetweenSrAndCustomer = (int) getDistanceBetweenSrAndClient(viewModel.selectedClient, viewModel.salesRepLocation);
                                    if (distanceBetweenSrAndCustomer == -1) {
                                        Utility.hideProgressDialog(pDialog);
                                        Utility.showToasty(ctx(), "Could not check in. Please try again.");
                                        return;
                                    }
                                    // The limit is the setting's checkinDistance when it is
                                    // positive, and the app-wide allowed proximity otherwise. For
                                    // example, a limit of 100 with the rep 120 m away shows
                                    // "within 100 metres … about 120 metres away".
                                    double checkInDistance = 0;
                                    if( finalSetting != null && finalSetting.checkinDistance > 0){
                                        checkInDistance = finalSetting.checkinDistance;
                                    }else{
                                        checkInDistance = RalrazoUtility.getAllowedProximity();
                                    }

                                    if (distanceBetweenSrAndCustomer > checkInDistance) {
                                        Utility.hideProgressDialog(pDialog);
                                        Utility.showToasty(ctx(), "You need to be within " + (int) checkInDistance + " metres of " + Utility.getClientAlias(ClientsActivity.this) + " site. You are currently about " + distanceBetweenSrAndCustomer + " metres away.");
                                    } else {
                                        // Within range, the actual check-in is chained with a
                                        // fresh progress dialog.
                                        currentTask = ClientViewModel.Task.CHECK_INTO_OUTLET;
                                        pDialog = new ProgressDialog(ctx());
                                        Utility.showProgressDialog("Checking in...", pDialog);
                                        clientDetailsConnector = new ClientDetailsConnector();
                                        clientDetailsConnector.execute();
                                    }
                                }
                                break;
                        }
                        break;
                    // After a location save, success updates the cached client and reloads the
                    // list from the server. A null response shows nothing, and the dialog is
                    // hidden in every case.
                    case SAVE_CLIENT_DETAILS:
                        // A null response means nothing is shown. Any text other than "updated" is
                        // reported as an error.
                        if (responseExtra != null) {
                            if (responseExtra.equals("updated")) {
                                //Update the sqlite entity for clients.
                                updateSqliteClient(viewModel.selectedClient);

                                try{
                                    Utility.showToasty(ctx(), String.format("%s location updated.", Utility.getClientAlias(ClientsActivity.this)));
                                    OptionClientsActivity.clientsList = null;
                                }catch (Exception e ){
                                }
                                loadClients();
                            } else {
                                Utility.showToasty(ctx(), "An error occured occured updating. Try again.");
                            }
                        }
                        Utility.hideProgressDialog(pDialog);
                        break;
                    // Only a client with both coordinates at -1 is treated as not geo-located
                    // here. salesRepLocation was read from getCurrentLocation in doInBackground and
                    // is null when there is no location fix yet.
                    case CHECK_CHECKIN_REQUIREMENTS:
                        // Both coordinates at -1 block the check-in. The limit is chosen as in the
                        // Checking_Into_Outlet step, but this branch measures with
                        // Utility.getDistanceBetweenCordinates instead of
                        // Location.distanceBetween.
                        ClientEntity selectedClient = viewModel.selectedClient;
                        Utility.hideProgressDialog(pDialog);
                        if(selectedClient.latitude == -1.0 && selectedClient.longitude == -1.0){
                            Utility.hideProgressDialog(pDialog);
                            Utility.showToasty(ctx(), "Please do a Geo Location then try again.");
                            return;
                        }
                        // Without a rep location there is no distance to check, so the check-in
                        // stops with a retry message.
                        if (viewModel.salesRepLocation == null) {
                            Utility.showToasty(ctx(), "Location not detected, try again");
                            return;
                        }
                        // distanceToOutlet is stored on the view model, and the toast below shows
                        // it with two decimals.
                        viewModel.distanceToOutlet = Utility.getDistanceBetweenCordinates(viewModel.salesRepLocation.getLatitude(), viewModel.salesRepLocation.getLongitude(), selectedClient.latitude, selectedClient.longitude);
                        double mDistance;
                        // A checkinDistance of zero or less in the settings, or no settings at
                        // all, falls back to the app-wide proximity.
                        if(finalSetting != null && finalSetting.checkinDistance > 0){
                            mDistance = finalSetting.checkinDistance;
                        }else {
                            mDistance = RalrazoUtility.getAllowedProximity();
                        }
                        if (viewModel.distanceToOutlet > mDistance) {
                            Utility.hideProgressDialog(pDialog);
                            Utility.showToasty(ctx(), "You need to be within " + (int) mDistance + " metres of " + Utility.getClientAlias(ClientsActivity.this) + " site. You are currently about " + Utility.formatToTwoDecimalPlaces(viewModel.distanceToOutlet) + " metres away.");
                        } else {
                            // Within range, the check-in is chained without showing the progress
                            // dialog again, because it was hidden above.
                            currentTask = ClientViewModel.Task.CHECK_INTO_OUTLET;
                            clientDetailsConnector = new ClientDetailsConnector();
                            clientDetailsConnector.execute();
                        }
                        break;
                    // Only the exact text "checked in" counts as success. Any other server text is
                    // shown to the user as it is, and a null response returns quietly. On success,
                    // two location records with different descriptions are queued for pushing
                    // before the appointment lookup starts.
                    case CHECK_INTO_OUTLET:
                        Utility.hideProgressDialog(pDialog);
                        if(viewModel.checkIntoOutletResponse == null) {
                            return;
                        }
                        // equals is called on the response, so the null check above must come
                        // first.
                        if (viewModel.checkIntoOutletResponse.equals("checked in")) {

                            // Each location record is queued only when a rep location exists; the
                            // check-in itself does not depend on it.
                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet here");
                                appContext.addLocationPendingPush(locationEntity);
                            }
                            Utility.showToasty(ctx(), "Successfully checked in, please wait...");
                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet: " + viewModel.selectedClient.name);
                                appContext.addLocationPendingPush(locationEntity);
                            }

                            checkAppointmentAndStart();
                        } else {
                            Utility.showToasty(ctx(), viewModel.checkIntoOutletResponse);
                        }
                        break;
                    // The off-site and online branches follow the check-in-into-outlet flow step
                    // for step and differ only in the response field they read.
                    case CHECK_INTO_OFFSITE_APPOINTMENT:
                        Utility.hideProgressDialog(pDialog);
                        if(viewModel.checkIntoOffsiteAppointmentResponse == null) {
                            return;
                        }
                        if (viewModel.checkIntoOffsiteAppointmentResponse.equals("checked in")) {

                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet here");
                                appContext.addLocationPendingPush(locationEntity);
                            }
                            Utility.showToasty(ctx(), "Successfully checked in, please wait...");
                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet: " + viewModel.selectedClient.name);
                                appContext.addLocationPendingPush(locationEntity);
                            }

                            checkAppointmentAndStart();
                        } else {
                            Utility.showToasty(ctx(), viewModel.checkIntoOffsiteAppointmentResponse);
                        }
                        break;
                    case CHECK_INTO_ONLINE_APPOINTMENT:
                        Utility.hideProgressDialog(pDialog);
                        if(viewModel.checkIntoOnlineAppointmentResponse == null) {
                            return;
                        }
                        if (viewModel.checkIntoOnlineAppointmentResponse.equals("checked in")) {

                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet here");
                                appContext.addLocationPendingPush(locationEntity);
                            }
                            Utility.showToasty(ctx(), "Successfully checked in, please wait...");
                            if (viewModel.salesRepLocation != null) {
                                LocationEntity locationEntity = RalrazoUtility.GetLocationInstance(ctx(), viewModel.salesRepLocation, "User checked into outlet: " + viewModel.selectedClient.name);
                                appContext.addLocationPendingPush(locationEntity);
                            }

                            checkAppointmentAndStart();
                        } else {
                            Utility.showToasty(ctx(), viewModel.checkIntoOnlineAppointmentResponse);
                        }
                        break;
                }
            }

            /**
             * Writes the new coordinates into the passed entity in place, so selectedClient
             * already holds them when updateSqliteClient runs after the save. It then builds the
             * update request and chains SAVE_CLIENT_DETAILS. It is called from onPostExecute, on
             * the main thread, where execute may be called.
             */
            private void updateClient(Location location, ClientEntity client) {
                Utility.hideProgressDialog(pDialog);
                viewModel.parameters = new HashMap<>();

                // Changing the entity before the save means the in-memory client keeps the new
                // coordinates even if the server rejects them.
                client.latitude = location.getLatitude();
                client.longitude = location.getLongitude();

                viewModel.selectedClient = client;

                viewModel.parameters.put("action", "update_client");
                viewModel.parameters.put("latitude", String.valueOf(location.getLatitude()));
                viewModel.parameters.put("longitude", String.valueOf(location.getLongitude()));
                viewModel.parameters.put("clientName", viewModel.selectedClient.name);
                viewModel.parameters.put("clientId", String.valueOf(viewModel.selectedClient.id));
                viewModel.parameters.put("salesRepEmail", Utility.getUserEmail(ctx()));
                currentTask = ClientViewModel.Task.SAVE_CLIENT_DETAILS;
                clientDetailsConnector = new ClientDetailsConnector();
                clientDetailsConnector.execute();
            }
        }

        /**
         * Fetches the full client list from the server. Exceptions are swallowed, and because the
         * settings refresh sits in the same try, a failed getClients also skips it.
         */
        private class ClientsWorker extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Built with the activity as context. That is allowed because doInBackground only
                // reads from it.
                Client client = new Client(ClientsActivity.this);

                try {
                    ClientsActivity.this.response = client.getClients();
                    viewModel.setting = new SalesRep(ctx()).getCustomerSettings();
                } catch (Exception ignored) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                swipeToRefresh.setRefreshing(false);
                // Three outcomes: a value means a list; otherwise a non-null status means one or
                // two toasts; if both are null, nothing is shown. For example, the status "not
                // connected" shows the fixed internet message and then the raw status.
                if (ClientsActivity.this.response.value != null) {

                    Log.e("onPostExecute: ",ClientsActivity.this.response.value.toString() );

                    // The value is cast without a check, so it must be a List of String maps with
                    // the keys the adapter and cache sync read.
                    viewModel.clientsList = (List<Map<String, String>>) ClientsActivity.this.response.value;
                    appContext.setSrClients(viewModel.clientsList);
                    // The same server list is passed to SQLiteClientsWorker, which brings the
                    // local cache in line with it.
                    getClientEntityObjectListFromMap(ClientsActivity.this.response.value);
                    viewModel.dataFetched = true;
                    if (viewModel.clientsList.size() > 0) {
                        applyClientsAdapter(viewModel.clientsList);
                    } else {
                        Utility.showToasty(ClientsActivity.this, String.format("No %s found", Utility.getClientAlias(ClientsActivity.this)));
                    }
                    OptionClientsActivity.clientsList = null;

                } else if (ClientsActivity.this.response.status != null) {
                    // "not connected" adds a friendlier toast before the raw status toast that
                    // follows.
                    if (ClientsActivity.this.response.status.equals("not connected")) {
                        Utility.showToasty(ClientsActivity.this, "Not Connected to the internet");
                    }
                    Utility.showToasty(ClientsActivity.this, ClientsActivity.this.response.status);
                }
            }
        }

        /**
         * Turns the tapped map into an entity and records its id. Unless optional details are
         * hidden, a client with incomplete details gets the update prompt instead of the options,
         * and the result comes back through onDialogPositiveClick.
         */
        @Override
        public void onItemClick(View view, Map <String, String> client) {
            viewModel.selectedClient = ClientEntity.fromMap(client);
            CLIENT_ID_EXTRA = String.valueOf(viewModel.selectedClient.id);
            // When optional details are hidden, the completeness check is skipped entirely.
            if(!mHideOptionalDetail){
                if(Utility.checkClientDetails(viewModel.selectedClient)) {
                    getOptions();
                } else {
                    Utility.promptUserToUpdateClient(getSupportFragmentManager(), viewModel.selectedClient, ClientsActivity.this);
                }
            }else{
                getOptions();
            }
        }

        /**
         * Works like the ViewClientDirections option, but skips the details check and the option
         * drawer.
         */
        @Override
        public void onDirectionClick(View view, Map <String , String > client) {
            viewModel.selectedClient = ClientEntity.fromMap(client);
            CLIENT_ID_EXTRA = String.valueOf(viewModel.selectedClient.id);
            currentTask = ClientViewModel.Task.SHOW_CLIENT_LOCATION;
            clientDetailsConnector = new ClientDetailsConnector();
            clientDetailsConnector.execute();
        }

        /**
         * Opens the contacts screen directly. Unlike the other two click handlers, it leaves
         * CLIENT_ID_EXTRA unchanged.
         */
        @Override
        public void onPhoneIconClick(View view, Map <String , String > client) {
            viewModel.selectedClient = ClientEntity.fromMap(client);
            Intent intent = new Intent(this, ClientContactActivity.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.selectedClient.name);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(viewModel.selectedClient.id));
            startActivity(intent);
        }

        /**
         * Loads the rep's routes in the background. Any exception is printed, and routes keeps its
         * previous value, null at first, which is then passed on.
         */
        class RouteWorker extends AsyncTask <Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    routes = new RoutePlan(ClientsActivity.this).getSalesRepRoutes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                try {
                    // setSalesRepRoutes may receive null when the route fetch failed.
                    appContext.setSalesRepRoutes(routes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * onStop and onDestroy both call stopActivity; cancelling a task that is already cancelled
         * has no further effect.
         */
        @Override
        public void onDestroy () {
            super.onDestroy();
            stopActivity();
        }

        @Override
        public void onStop () {
            super.onStop();
            stopActivity();
        }

        /**
         * Cancels only the server fetch, with interruption. A cancelled AsyncTask calls
         * onCancelled instead of onPostExecute, so that fetch updates neither the list nor the
         * cache. Other tasks keep running.
         */
        private void stopActivity () {
            try {
                if (clientsWorker != null) clientsWorker.cancel(true);
            } catch (Exception e) {

            }
        }

        /**
         * A fire-and-forget write of the client to SQLite. Every callback is empty, so the result
         * and any error are ignored.
         */
        private void updateSqliteClient (ClientEntity client){
            clientRestAPI.updateClientInSqlite(client)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new io.reactivex.Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * The check-in time is captured on the calling thread before the network call, so it
         * reflects the moment of check-in (HH:mm:ss, device locale). Today's appointments are then
         * fetched with the date as dd/MM/yyyy. The first one whose Status contains "session",
         * ignoring case, opens GuidedCallsActivity or AppointmentsActivity with its details.
         * Without one, a plain AppointmentsActivity opens. Both paths finish this screen. Any
         * network or JSON exception leaves the user here with an error message.
         */
        private void checkAppointmentAndStart () {
            // Captured on the main thread, before the new thread starts.
            final Date date = new Date();
            final String Time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);

            // The appointment request runs on its own thread so that the main thread is not
            // blocked.
            new Thread(() -> {
                try {
                    final Map <String, String> params = new HashMap<>();
                    params.put("action", "get_salesrep_appointments");
                    params.put("salesRepEmail", Utility.getUserEmail(appContext));
                    params.put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

                    HttpClient httpClient = new HttpClient(appContext);
                    String response = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        // A Status such as "In Session" matches because the match is
                        // case-insensitive. A missing key throws a JSONException, which the catch
                        // below reports as a failed load.
                        if (json.getString("Status").toLowerCase().contains("session")) {
                            appContext.setActiveGuidedCallClientId(json.getString("clientId"));

                            final String TaskCategory = json.getString("taskCategory");
                            final String Id = json.getString("Id");

                            final String appointmentLocation = json.getString("appointmentLocation");
                            final String initialLatitude = json.getString("initialLatitude");
                            final String initialLongitude = json.getString("initialLongitude");

                            Intent intent = null;
                            SalesRep rep = new SalesRep(ctx());
                            // The settings are fetched again here instead of reading
                            // viewModel.setting, and they decide between guided calls and the
                            // plain appointments screen.
                            if (rep.getCustomerSettings().enableGuidedCalls) {
                                intent = new Intent(ctx(), GuidedCallsActivity.class);
                            } else {
                                intent = new Intent(ctx(), AppointmentsActivity.class);
                            }
                            intent.putExtra("Ralrazo_Appointment_Category", TaskCategory);
                            intent.putExtra("Ralrazo_Appointment_Id", Id);
                            intent.putExtra("Ralrazo_Appointment_location", appointmentLocation);
                            intent.putExtra("Ralrazo_Appointment_initLatitude", initialLatitude);
                            intent.putExtra("Ralrazo_Appointment_initLongitude", initialLongitude);
                            intent.putExtra("Ralrazo_Appointment_checkinTime", Time);

                            startActivity(intent);
                            finish();
                            return;
                        }
                    }

                    // Reached only when no appointment matched, including when the array is empty.
                    startActivity(new Intent(ctx(), AppointmentsActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Utility.showToasty(ctx(), "Could not load appointments. Please try again."));
                }
            }).start();

        }

        /**
         * Loads the customer settings into mSet in the background, then hands them to mModel on
         * the main thread.
         */
        class SettingsWorker extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                mSet = new SalesRep(ClientsActivity.this).getCustomerSettings();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                mModel.setCustomerSetting(mSet);
            }
        }


    /**
     * A non-static inner class, so it writes the activity's clientListFromServer and uses
     * appContext and clientRestAPI directly. It brings the SQLite cache in line with one server
     * list.
     */
    public class SQLiteClientsWorker extends AsyncTask <Void, Void, List <ClientEntity>> {
        private final Object data;
        private final Context context;

        public SQLiteClientsWorker(Context context ,Object value){
            this.context =context;
            this.data = value;
        }

        @Override
        protected List <ClientEntity> doInBackground(Void... voids) {

            // The data must be a List of String maps. id, customerId, salesUnitId and salesRepId
            // must parse as integers and the coordinates as doubles; a failed parse throws and
            // ends the task before any cache write.
            List<Map<String, String>> result = (List<Map<String, String>>) this.data;
            // Cleared first so that the list matches this server result exactly.
            clientListFromServer.clear();
            for (Map<String, String> clientMap : result) {

                ClientEntity clientEntity = new ClientEntity();
                clientEntity.id = Integer.parseInt(clientMap.get("id"));
                clientEntity.name = clientMap.get("name");
                clientEntity.country = clientMap.get("country");
                clientEntity.city = clientMap.get("city");
                clientEntity.website = clientMap.get("website");
                clientEntity.customerId = Integer.parseInt(clientMap.get("customerId"));
                clientEntity.category = clientMap.get("category");
                clientEntity.industry = clientMap.get("industry");
                clientEntity.size = clientMap.get("size");
                clientEntity.email = clientMap.get("email");
                clientEntity.clientType = clientMap.get("clientType");
                clientEntity.salesUnitId = Integer.parseInt(clientMap.get("salesUnitId"));
                clientEntity.latitude = Double.parseDouble(clientMap.get("latitude"));
                clientEntity.longitude = Double.parseDouble(clientMap.get("longitude"));
                clientEntity.salesRepId = Integer.parseInt(clientMap.get("salesRepId"));
                clientEntity.physicalAddress = clientMap.get("physicalAddress");
                clientEntity.telephone = clientMap.get("telephone");
                clientEntity.ownerName = clientMap.get("ownerName");
                clientEntity.designation = clientMap.get("designation");
                clientEntity.clientCode = clientMap.get("clientCode");
                clientListFromServer.add(clientEntity);
            }

            // Reads the cache through the Room DAO directly, on this background thread.
            List<ClientEntity> clientEntitiesInSQLite = RalrazoRoomDatabase.getInstance(appContext).clientsDao().getClients();
            // An empty cache gets a bulk save. Otherwise the two sides are compared by id: ids on
            // both sides are updated with the server copy, ids only in the cache are deleted, and
            // ids only on the server are inserted. For example, cache {1,2,3} against server
            // {2,3,4} deletes 1, updates 2 and 3, and inserts 4.
            if (clientEntitiesInSQLite.isEmpty()) {
                RxJavaHelper.saveClientEntitiesToSqlite(clientListFromServer, clientRestAPI);
            } else {
                if(clientListFromServer != null){
                    // Id sets make the membership checks below quick, and duplicate ids on either
                    // side collapse into one entry.
                    Set<Integer> serverClientIds = new HashSet<>();
                    Set<Integer> sqliteClientIds = new HashSet<>();

                    for (ClientEntity clientFromServer : clientListFromServer) {
                        serverClientIds.add(clientFromServer.id);
                    }

                    for (ClientEntity clientInSQLite : clientEntitiesInSQLite) {
                        sqliteClientIds.add(clientInSQLite.id);
                    }

                    // Perform updates for existing clients in SQLite
                    for (ClientEntity clientInSQLite : clientEntitiesInSQLite) {
                        if (serverClientIds.contains(clientInSQLite.id)) {
                            // Find the corresponding client from the server list
                            for (ClientEntity clientFromServer : clientListFromServer) {
                                if (clientFromServer.id == clientInSQLite.id) {
                                    // Perform update operation for the existing client
                                    RxJavaHelper.updateSqliteClient(clientFromServer, clientRestAPI);
                                }
                            }
                        } else {
                            // Delete the client in SQLite that's not in the server list
                            RxJavaHelper.deleteClientFromSqlite(clientInSQLite.id, clientRestAPI);
                            Log.e("ACTIVITY_DEL: ", clientInSQLite.toString());
                        }
                    }

                    // Insert new clients fetched from the server into SQLite
                    for (ClientEntity clientFromServer : clientListFromServer) {
                        // Uses the cache ids read before any change, so clients deleted above do
                        // not affect which server clients are inserted.
                        if (!sqliteClientIds.contains(clientFromServer.id)) {
                            // Insert the client to SQLite
                            RxJavaHelper.saveSqliteClient(clientFromServer, clientRestAPI);
                        }
                    }
                }
            }
            // Returns the cache snapshot read before the changes. This class defines no
            // onPostExecute that would use it.
            return clientEntitiesInSQLite;
        }
    }


}
