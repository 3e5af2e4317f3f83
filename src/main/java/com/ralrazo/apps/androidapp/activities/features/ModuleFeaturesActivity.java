/*
 * Shows either a module's features or a feature's sub-features as a grid, depending on which extra
 * started the screen, and launches the tapped one through Utility.startFeature. It also has view
 * click handlers that fetch the rep's clients on a background AsyncTask and then open a map
 * screen. The fetched clients, route locations, last error and current task are static fields, so
 * they outlive this activity instance and a later visit reuses cached clients instead of fetching
 * again. The chosen Task tells the background worker which call to make and tells onPostExecute
 * which screen to open afterwards.
 */
package com.ralrazo.apps.androidapp.activities.features;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.MyClientsLocationsActivity;
import com.ralrazo.apps.androidapp.MyRoutePlanActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepLocationEntity;
import com.ralrazo.apps.androidapp.VicinityClientsActivity;
import com.ralrazo.apps.androidapp.adapters.GridRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ModuleFeaturesActivity extends BaseActivity {
    /**
     * Static so that MapsConnector, which reads it in both doInBackground and onPostExecute, sees
     * the value set by the click handler that started it.
     */
    static Task currentTask;
    /**
     * Static cache of the client list: null means not loaded yet, so later clicks skip the fetch
     * once it holds a list. An empty list means loaded with no clients registered.
     */
    static List<ClientEntity> clients;
    RalrazoApplication appContext;
    static List<SalesRepLocationEntity> locations;
    ProgressDialog pDialog;
    /**
     * Set to "not connected" when a client or route fetch throws IllegalStateException. It is
     * cleared only at the start of a client fetch.
     */
    static String error;
    Feature selectedFeature;
    com.ralrazo.apps.androidapp.data.models.Module selectedModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        RelativeLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        appContext = (RalrazoApplication) getApplicationContext();

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The module branch runs when a "module" extra is present; otherwise the screen reads its
        // feature from the "feature" bundle.
        if (getIntent().getParcelableExtra("module") != null) {
            Bundle bundle = getIntent().getBundleExtra("module");
            selectedModule = bundle.getParcelable("module");
            getSupportActionBar().setTitle(selectedModule.getAlias() == null || selectedModule.getAlias().length() == 0
                    ? selectedModule.getName() :
                    selectedModule.getAlias() + " features");

            List<Feature> features = selectedModule.getModuleFeatures();
            // Sorts the list returned by getModuleFeatures in place, using Feature's natural
            // ordering, before it is shown.
            Collections.sort(features);
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            // The feature is stored as active only after startFeature returns without throwing, so
            // FeatureOptionsActivity later reads the tapped feature. A failure keeps the earlier
            // active feature and shows a toast.
            recyclerView.setAdapter(new GridRecyclerAdapter<>(this, features, (activeFeature, v) -> {
                try {
                    Utility.startFeature(this, activeFeature);
                    appContext.activeFeature = activeFeature;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(this, "Feature not supported yet!", Toasty.LENGTH_SHORT).show();
                }
            }));

        } else {
            Bundle bundle = getIntent().getBundleExtra("feature");
            selectedFeature = bundle.getParcelable("feature");
            getSupportActionBar().setTitle(selectedFeature.getAlias() == null || selectedFeature.getAlias().length() == 0
                    ? selectedFeature.getName() :
                    selectedFeature.getAlias() + " sub-features");

            List<Feature> features = selectedFeature.getSubFeaturesInmoduleFeatures();
            Collections.sort(features);
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            // Unlike the module branch, a tapped sub-feature is started without being recorded as
            // the application's active feature.
            recyclerView.setAdapter(new GridRecyclerAdapter<>(this, features, (feature, v) -> {
                try {
                    Utility.startFeature(this, feature);
                } catch (Exception e) {
                    Toasty.error(this, "Feature not supported yet!", Toasty.LENGTH_SHORT).show();
                }
            }));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is treated as the Up arrow and goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the cached clients when present. Otherwise it shows a progress dialog labelled with the
     * client alias, for example "Getting customers..." for alias "customer", and fetches in the
     * background. onPostExecute then calls showMyClientsLocations and hides the dialog.
     */
    public void showClientsLocations(View view) {
        currentTask = Task.GET_CLIENTS;
        pDialog = new ProgressDialog(this);
        if (clients != null) {
            showMyClientsLocations();
        } else {
            Utility.showProgressDialog(
                    String.format("Getting %ss...", Utility.getClientAlias(this)),
                    pDialog);
            new MapsConnector().execute();

        }
    }

    /**
     * Same flow as showClientsLocations, but the dialog is created only when a fetch is needed,
     * and the result goes to showClientsAround.
     */
    public void showClientsAround(View view) {
        currentTask = Task.SHOW_CLIENTS_AROUND;
        if (clients != null) {
            showClientsAround();
        } else {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog(String.format("Getting %ss", Utility.getClientAlias(this)), pDialog);
            new MapsConnector().execute();
        }
    }

    private void showMyClientsLocations() {
        if (clients != null && !clients.isEmpty()) {
            // The list is handed to the target activity through its static field rather than
            // through the intent.
            MyClientsLocationsActivity.myClients = clients;
            Intent intent = new Intent(this, MyClientsLocationsActivity.class);
            startActivity(intent);
        } else {
            Utility.showToasty(this, String.format("You have no %ss registered.", Utility.getClientAlias(this)));
        }
    }

    private void showClientsAround() {
        if (clients != null && !clients.isEmpty()) {
            VicinityClientsActivity.myClients = clients;
            Intent intent = new Intent(this, VicinityClientsActivity.class);
            startActivity(intent);
        } else {
            // With no clients, a "not connected" error opens the disconnection screen. Any other
            // error text shows nothing, and no error at all means the rep simply has no registered
            // clients.
            if (error != null) {
                if (error.equals("not connected")) {
                    Intent intent = new Intent(this, InternetDisconectionActivity.class);
                    startActivity(intent);
                }
            } else {
                Utility.showToasty(this, String.format("You have no %ss registered.", Utility.getClientAlias(this)));
            }
        }
    }

    /**
     * Needs the application's current location, which it passes to MyRoutePlanActivity through a
     * static field; without one it only shows a toast.
     */
    public void showRoutePlan() {
        if (appContext.getCurrentLocation() == null) {
            Utility.showToasty(this, "Location not available");
        } else {
            MyRoutePlanActivity.currentLocation = appContext.getCurrentLocation();
            Intent intent = new Intent(this, MyRoutePlanActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs the fetch off the main thread; AsyncTask then calls onPostExecute on the main thread,
     * where the matching show method opens a screen.
     */
    private class MapsConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            if (currentTask == Task.GET_CLIENTS || currentTask == Task.SHOW_CLIENTS_AROUND) {
                try {
                    // Resetting first lets a successful fetch clear an earlier "not connected"
                    // left in the static field.
                    error = null;
                    clients = new Client(ModuleFeaturesActivity.this).getClientEntities();
                } catch (IllegalStateException e) {
                    // On failure clients keeps its previous value (null on a first attempt), so
                    // the show methods fall to their empty-list branch.
                    error = "not connected";
                }
            } else if (currentTask == Task.GET_ROUTE_PLAN) {
                try {
                    locations = new SalesRep(ModuleFeaturesActivity.this).getRouteMap();
                } catch (IllegalStateException e) {
                    error = "not connected";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (currentTask == Task.GET_CLIENTS) {
                showMyClientsLocations();
            } else if (currentTask == Task.GET_ROUTE_PLAN) {
                showRoutePlan();
            } else if (currentTask == Task.SHOW_CLIENTS_AROUND) {
                showClientsAround();
            }
            // The dialog is hidden after the show method has started its screen; pDialog is the
            // field set by the click handler that launched this task.
            Utility.hideProgressDialog(pDialog);
        }
    }

    /**
     * Selects which fetch MapsConnector runs and which screen its onPostExecute opens.
     */
    enum Task {
        LogOut,
        CheckLogOutFlag,
        GetUser,
        GET_CLIENTS,
        GET_ROUTE_PLAN,
        SHOW_CLIENTS_AROUND,
    }
}
