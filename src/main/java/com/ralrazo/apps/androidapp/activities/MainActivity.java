/*
 * Runs the main screen after sign-in. It sets up the toolbar, a bottom navigation bar over up to
 * three dashboards and a toolbar search field, and passes search text and back presses to
 * whichever fragment registered a listener. Network work runs in inner AsyncTask classes and plain
 * threads: callers pick the work by setting viewModel.currentTask before starting
 * InternetConnector or MapsConnector, whose results land in the shared view model and are acted on
 * in onPostExecute. Each resume checks a remote logout flag, records a once-a-day location entry,
 * refetches the user if needed and shows or hides dashboards from customer settings. Logout clears
 * preferences, cached data and in-memory state before opening the login screen.
 */
package com.ralrazo.apps.androidapp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.NotificationBroadcastReceiver;
import com.torlarex.common.NotificationListener;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.LoginActivity;
import com.ralrazo.apps.androidapp.MyClientsLocationsActivity;
import com.ralrazo.apps.androidapp.MyRoutePlanActivity;
import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.VicinityClientsActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.UserEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.databinding.ActivityMainBinding;
import com.ralrazo.apps.androidapp.interfaces.OnBackPressedListener;
import com.ralrazo.apps.androidapp.interfaces.SearchListener;
import com.ralrazo.apps.androidapp.util.PlayServicesVersionChecker;
import com.ralrazo.apps.androidapp.util.RxJavaHelper;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends BaseActivity implements NotificationListener {

    private static final String TAG = "MainActivity";
    private ClientRestAPI clientRestAPI;

    /**
     * Written on SettingsWorker's background thread and read only in its onPostExecute.
     */
    private CustomerSetting mAppSetting;
    /**
     * Noun used in user-facing messages; it stays "Client" until SettingsWorker finishes, so
     * messages shown before then use the default.
     */
    private String mClientAlias = "Client";

    ActivityMainBinding binding;
    NotificationBroadcastReceiver broadcastReceiver;

    Dialog dialog;
    RalrazoApplication appContext;
    /**
     * Holds the selected task and fetched results shared by the activity and its AsyncTasks;
     * obtained through ViewModelProviders, so it outlives configuration changes of this activity.
     */
    public MainActivityViewModel viewModel;
    private RxJavaHelper rxJavaHelper;
    private HttpClient httpClient;

    /**
     * Set by the current fragment through setSearchListener and setOnBackPressedListener; while
     * null, search text has no receiver.
     */
    SearchListener searchListener;
    OnBackPressedListener onBackPressedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Started before the layout is set, so the client alias loads alongside the rest of
            // setup and is applied later on the UI thread.
            SettingsWorker worker = new SettingsWorker();
            worker.execute();
            binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
            setContentView(binding.getRoot());
            viewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

            appContext = (RalrazoApplication) getApplication();
            rxJavaHelper = new RxJavaHelper(appContext);
            httpClient = new HttpClient(appContext);
            clientRestAPI = new ClientRestAPI(appContext);
            startRalrazoService();
            setSupportActionBar(binding.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // Sales rep zones are loaded only when online; an offline start skips them.
            if (httpClient.isConnectedToInternet())
                rxJavaHelper.loadSalesRepZones();

            // The three dashboards are top-level destinations, so the action bar shows no up arrow
            // on them.
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.mainDashboardFragment, R.id.salesDashboardFragment, R.id.pipelineDashboardFragment)
                    .build();
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
            if (navHostFragment != null) {
                NavController navController = navHostFragment.getNavController();
                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
                NavigationUI.setupWithNavController(binding.navView, navController);
                // The graph is set only after the action bar and bottom view are bound to the
                // controller.
                navController.setGraph(R.navigation.dashboard_base_nav);
            }

            binding.search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke sends the whole current text; null text is passed as null,
                    // not as an empty string.
                    if (searchListener != null)
                        searchListener.onSearch((s == null) ? null : s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // With a cached user the greeting is set at once; otherwise a GetUser fetch fills the
            // user, and InternetConnector's onPostExecute writes the greeting.
            UserEntity user = appContext.getUserEntity();
            if (user != null) {
                binding.name.setText(("Hi, " + user.getFirstName()));
            } else {
                viewModel.currentTask = MainActivityViewModel.Task.GetUser;
                new InternetConnector().execute();
            }

            BackgroundTasksHandler.post(this::startTasks);

            // Fragments change these LiveData values through setShowBackArrow and setTitle; with
            // this activity as lifecycle owner, updates are delivered only while it is started.
            viewModel.showBackArrow.observe(this, b -> {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(b);
                    getSupportActionBar().setHomeButtonEnabled(b);
                }
            });
            viewModel.title.observe(this, s -> {
                binding.name.setText(s);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When Play Services are out of date, all remaining resume work, including the logout-flag
        // check, is skipped.
        if (!PlayServicesVersionChecker.playServicesUpToDate(this))
            return;
        checkDeviceId();
        viewModel.currentTask = MainActivityViewModel.Task.CheckLogOutFlag;  //Check if application needs to be logged out
        new InternetConnector().execute();
        // The day string keys the once-per-day login record: the first resume of a day with a
        // known location queues a tracking point and marks the day, so later resumes that day skip
        // it. Without a location nothing is marked, and the next resume tries again.
        String dateString = Utility.formatDateToDayMonthYear(new Date());

        if (!appContext.userLogginRegistered(dateString)) {
            Location location = appContext.getCurrentLocation();
            if (location != null) {
                appContext.addLocationPendingPush(RalrazoUtility.GetLocationInstance(this, location,
                        "User tracked here"));
                appContext.registerUserLogin(dateString);
            }

        }
        // A missing customer name triggers the same GetUser fetch; each task keeps the task it was
        // started with.
        if (appContext.getCustomerName() == null || appContext.getCustomerName().isEmpty()) {
            viewModel.currentTask = MainActivityViewModel.Task.GetUser;
            new InternetConnector().execute();
        }

        // Customer settings are read on a plain thread and the menu changes are posted back with
        // runOnUiThread; a null result falls back to a default CustomerSetting.
        new Thread(() -> {
            try {
                CustomerSetting setting;
                SalesRep rep = new SalesRep(ctx());
                setting = rep.getCustomerSettings();
                if (setting == null) setting = new CustomerSetting();
                CustomerSetting finalSetting = setting;
                runOnUiThread(() -> {
                    // Count starts at 1 for the main dashboard and gains one per enabled extra
                    // dashboard; the bar shows only above 1. Both flags off gives 1 and hides it;
                    // either flag on gives 2 or 3 and shows it. AtomicInteger lets the lambda
                    // change the value, since captured locals must be effectively final.
                    AtomicInteger count = new AtomicInteger(1);
                    Menu menu = binding.navView.getMenu();

                    if (finalSetting.showSalesRepDashboard) {
                        count.getAndIncrement();
                        menu.findItem(R.id.salesDashboardFragment).setVisible(true);
                    } else {
                        menu.findItem(R.id.salesDashboardFragment).setVisible(false);
                    }
                    if (finalSetting.showPipelineDashboard) {
                        count.getAndIncrement();
                        menu.findItem(R.id.pipelineDashboardFragment).setVisible(true);
                    } else {
                        menu.findItem(R.id.pipelineDashboardFragment).setVisible(false);
                    }
                    binding.navView.setVisibility((count.get() > 1) ? View.VISIBLE : View.GONE);
                });
            } catch (Exception e) {
                // Any failure while reading settings leaves the menu as it was and shows the
                // error.
                showNetworkError("You are not connected!");
            }
        }).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_more_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The first tap reveals the search field; later taps while searching resend the current
        // text to the listener.
        if (id == R.id.search) {
            if (!viewModel.isSearching) {
                setSearchable(true);
            } else {
                if (searchListener != null)
                    searchListener.onSearch((binding.search.getText() == null) ? null : binding.search.getText().toString());
            }
        } else if (id == R.id.log_out) {
            // Logout goes through InternetConnector, which posts a logout location; its
            // onPostExecute then shows the automatic-logout dialog or logs out directly, depending
            // on viewModel.autoLogout.
            viewModel.currentTask = MainActivityViewModel.Task.LogOut;
            pDialog = new ProgressDialog(MainActivity.this);
            Utility.showProgressDialog("Logging Out...", MainActivity.this.pDialog);
            new InternetConnector().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * true shows and focuses the search field in place of the title; false hides the keyboard and
     * restores the title. Only the true branch touches isSearching, so callers that leave search
     * must reset it themselves, as onBackPressed does.
     */
    private void setSearchable(boolean bool) {
        if (bool) {
            viewModel.isSearching = true;
            binding.search.requestFocus();
        } else
            hideKeyboard();
        binding.search.setVisibility((bool) ? View.VISIBLE : View.GONE);
        binding.name.setVisibility((bool) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The fragment's listener decides first, and only a true result lets the activity close
        // search or fall back to default back handling. With no listener registered, the press
        // does nothing.
        if (onBackPressedListener != null) {
            if (onBackPressedListener.onBackPressed()) {
                // While searching, back clears the text, hides the field and sends null to the
                // listener instead of leaving the screen.
                if (viewModel.isSearching) {
                    viewModel.isSearching = false;
                    binding.search.setText("");
                    setSearchable(false);
                    if (searchListener != null)
                        searchListener.onSearch(null);
                } else {
                    super.onBackPressed();
                }

            }
        }
    }

    private void checkDeviceId() {
        // A device id is pushed only when none is cached; nothing here writes the cache.
        String deviceId = Utility.getCachedDeviceId(this);
        if (deviceId == null) {
            new DeviceIdUpdater().execute();
        }
    }

    /**
     * postValue lets callers on any thread change these values; the observers set up in onCreate
     * apply them on the main thread.
     */
    public void setShowBackArrow(Boolean show) {
        viewModel.showBackArrow.postValue(show);
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Automatic Logout");
        alertDialogBuilder.setMessage("You have been logged out. The app is either out of date or device not recognized");
        // The dialog can't be cancelled, so the user leaves it only through Ok, which calls
        // logout().
        alertDialogBuilder.setPositiveButton("Ok", (dialog, id) -> logout());
        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.show();

    }

    private void logout() {
        Utility.hideProgressDialog(pDialog);
        Utility.resetEmail(this);
        // Preferences, stored surveys, clients, zones and map polygons are cleared on a background
        // thread, where commit writes preferences synchronously. Only after every clear has been
        // called does it switch to the UI thread to open the login screen and finish this
        // activity.
        new Thread(() -> {
            SharedPreferences prefs = this.getSharedPreferences(getString(R.string.s_preferences), Context.MODE_PRIVATE);
            prefs.edit().clear().commit();
            Intent intent = new Intent(this, LoginActivity.class);
            appContext.setUserEntity(null);
            appContext.ralrazoRoomDatabase.surveysDao().clearTable();
            appContext.ralrazoRoomDatabase.surveyAnswersDao().clearTable();
            appContext.setSrClients(null);
            rxJavaHelper.DeleteSalesRepZoneFromRoom();
            appContext.clearGeoPolyLatLngs();
            deleteCachedClients();
            // CLEAR_TOP removes activities above an existing login activity in the task instead of
            // stacking another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The static client list is shared across activities, so it is reset here to keep the
            // next session from seeing this user's clients.
            OptionClientsActivity.clientsList = null;
            runOnUiThread(() -> {
                startActivity(intent);
                finish();
            });
        }).start();

    }

    private void deleteCachedClients() {
        // The delete runs on a new thread and its observer ignores every callback, so logout
        // neither waits for it nor reacts to its outcome.
        clientRestAPI.deleteAllClientsInSqlite().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Boolean>() {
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

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    public void setTitle(String title) {
        viewModel.title.postValue(title);
    }

    public void showClientsLocations() {
        // Clients fetched once are kept in viewModel.clients and reused, so a second call skips
        // the network; an empty cached list also skips the fetch and only shows the toast.
        viewModel.currentTask = MainActivityViewModel.Task.GET_CLIENTS;
        pDialog = new ProgressDialog(this);
        if (viewModel.clients != null) {
            showMyClientsLocations();
        } else {
            Utility.showProgressDialog("Getting " + mClientAlias + "s...", this.pDialog);
            new MapsConnector().execute();
        }

    }

    public void showClientsAround() {
        viewModel.currentTask = MainActivityViewModel.Task.SHOW_CLIENTS_AROUND;
        if (viewModel.clients != null) {
            executeShowClientsAround();
        } else {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting " + mClientAlias + "s", this.pDialog);
            new MapsConnector().execute();
        }

    }

    private void showMyClientsLocations() {
        if (viewModel.clients != null && !viewModel.clients.isEmpty()) {
            // Clients reach the next screen through a static field rather than the intent.
            MyClientsLocationsActivity.myClients = viewModel.clients;
            startActivity(new Intent(this, MyClientsLocationsActivity.class));
        } else {
            Utility.showToasty(this, "You have no " + mClientAlias + "s registered.");
        }
    }

    /**
     * Four outcomes: clients present opens the vicinity screen; a stored "not connected" error
     * opens the disconnection screen, as when MapsConnector's first fetch threw and left clients
     * null; any other stored error does nothing; otherwise an empty result gives a toast.
     */
    private void executeShowClientsAround() {
        if (viewModel.clients != null && !viewModel.clients.isEmpty()) {
            VicinityClientsActivity.myClients = viewModel.clients;
            startActivity(new Intent(this, VicinityClientsActivity.class));
        } else if (viewModel.error != null) {
            if (viewModel.error.equals("not connected")) {
                startActivity(new Intent(this, InternetDisconectionActivity.class));
            }
        } else {
            Utility.showToasty(this, "You have no " + mClientAlias + "s registered.");
        }
    }

    public void showRoutePlan() {
        // Route planning needs a current location; without one only a toast is shown. The location
        // reaches the next screen through a static field.
        if (appContext.getCurrentLocation() == null) {
            Utility.showToasty(this, "Location not available");
            return;
        }
        MyRoutePlanActivity.currentLocation = appContext.getCurrentLocation();
        startActivity(new Intent(this, MyRoutePlanActivity.class));

    }


    private void startTasks() {

    }


    @Override
    public void onUpdateReceived(Intent intent) {

    }

    @Override
    public void showNetworkError(String error) {
        super.showNetworkError(error);
    }


    /**
     * Loads customer settings off the UI thread, then on the UI thread derives the client alias,
     * falling back to "Client" when the settings or their alias are missing, and stores it under
     * the "clientAlias" preference key.
     */
    class SettingsWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SalesRep rep = new SalesRep(MainActivity.this);
            try {
                mAppSetting = rep.getCustomerSettings();
            } catch (IllegalStateException e) {
                showNetworkError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mAppSetting != null)
                mClientAlias = (mAppSetting.clientAlias != null) ? mAppSetting.clientAlias : "Client";
            else
                mClientAlias = "Client";
            SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences(getString(R.string.s_preferences), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("clientAlias", mClientAlias);
            editor.apply();
        }
    }

    /**
     * Unlike InternetConnector, it reads viewModel.currentTask at each step instead of capturing
     * it, so doInBackground and onPostExecute each follow whatever task is current at that moment;
     * callers set it just before execute.
     */
    private class MapsConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (viewModel.currentTask == MainActivityViewModel.Task.GET_CLIENTS || viewModel.currentTask == MainActivityViewModel.Task.SHOW_CLIENTS_AROUND) {
                try {
                    Client client = new Client(MainActivity.this);
                    // A successful fetch clears any earlier error, which executeShowClientsAround
                    // relies on to choose between the list and the disconnection screen.
                    viewModel.clients = client.getClientEntities();
                    viewModel.error = null;
                } catch (IllegalStateException e) {
                    showNetworkError("Not Connected");
                    viewModel.error = "not connected";
                }
            } else if (viewModel.currentTask == MainActivityViewModel.Task.GET_ROUTE_PLAN) {
                try {
                    SalesRep rep = new SalesRep(MainActivity.this);
                    // Route plan results go into viewModel.locations; onPostExecute then opens the
                    // route plan, which checks the current location itself.
                    viewModel.locations = rep.getRouteMap();
                } catch (IllegalStateException st) {
                    showNetworkError("Not Connected");
                    viewModel.error = "not connected";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (viewModel.currentTask == MainActivityViewModel.Task.GET_CLIENTS) {
                showMyClientsLocations();
            } else if (viewModel.currentTask == MainActivityViewModel.Task.GET_ROUTE_PLAN) {
                showRoutePlan();
            } else if (viewModel.currentTask == MainActivityViewModel.Task.SHOW_CLIENTS_AROUND) {
                executeShowClientsAround();
            }

            // The progress dialog is hidden after the follow-up action has started, whichever
            // branch ran.
            Utility.hideProgressDialog(pDialog);
        }
    }

    private class InternetConnector extends AsyncTask<Void, Void, Void> {
        /**
         * Field initializers run when the task object is constructed, so this holds the task
         * selected at that moment.
         */
        private final MainActivityViewModel.Task task = viewModel.currentTask;

        @Override
        protected Void doInBackground(Void... params) {
            // currentTask must be set before the task is created, because this switch is the only
            // thing that decides the work done.
            switch (task) {
                case LogOut:
                    try {
                        // On a network failure here the no-internet screen is opened, and
                        // onPostExecute still runs the LogOut completion.
                        RalrazoUtility.placeLocationUpdate(appContext, "User logged out here");
                    } catch (IllegalStateException e) {
                        Utility.launchInterneDownActivity(MainActivity.this);
                        showNetworkError();
                    }
                    break;
                case GetUser:
                    try {
                        SalesRep rep = new SalesRep(MainActivity.this);
                        // User, customer name and company details are fetched in that order; a
                        // failure at any step keeps the values already stored and skips the rest.
                        appContext.setUserEntity(rep.getUser());
                        Client client = new Client(MainActivity.this);
                        appContext.setCustomerName(client.getCustomerName());
                        appContext.setCompanyDetailsEntity(client.getCompanyDetails());
                    } catch (Exception e) {
                        showNetworkError("An error occurred");
                        showNetworkError();
                    }
                    break;
                case CheckLogOutFlag:
                    try {
                        SalesRep rep = new SalesRep(MainActivity.this);
                        // Stores the raw flag string; onPostExecute decides what it means.
                        viewModel.logoutFlag = rep.getLogoutFlag();
                    } catch (IllegalStateException e) {
                        showNetworkError();
                    }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The network error indicator is hidden on every completion, before the task-specific
            // handling.
            hideNetworkError();
            // CheckLogOutFlag has no break and falls through into GetUser, so the greeting is
            // refreshed after every flag check as well.
            switch (task) {
                case CheckLogOutFlag:
                    if (viewModel.logoutFlag != null && !viewModel.logoutFlag.trim().isEmpty()) {
                        // Only the exact value "1" triggers automatic logout; for example " 1"
                        // passes the emptiness check but fails equals. Setting autoLogout makes
                        // the LogOut completion show the dialog instead of logging out directly.
                        if (viewModel.logoutFlag.equals("1")) {
                            viewModel.autoLogout = true;
                            viewModel.currentTask = MainActivityViewModel.Task.LogOut;
                            pDialog = new ProgressDialog(MainActivity.this);
                            Utility.showProgressDialog("Logging out...", MainActivity.this.pDialog);

                            // currentTask was switched to LogOut first, so this new
                            // InternetConnector captures LogOut.
                            new InternetConnector().execute();
                        }
                    }
                case GetUser:
                    UserEntity user = appContext.getUserEntity();
                    if (user != null) {
                        binding.name.setText(("Hi, " + user.getFirstName()));
                    }

                    break;
                case LogOut:
                    hideLoadingDialog();
                    if (viewModel.autoLogout)
                        showLogoutDialog();
                    else
                        logout();
                    break;
            }
        }
    }

    /**
     * Calls updateDeviceId in the background; with no onPostExecute, a failure is only printed and
     * shown as a network error.
     */
    private class DeviceIdUpdater extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SalesRep rep = new SalesRep(MainActivity.this);
                rep.updateDeviceId();
            } catch (IllegalStateException e) {
                showNetworkError();
                e.printStackTrace();
            }
            return null;
        }
    }

}
