/*
 * Menu screen that opens three map views: the client locations, the clients nearby and the route
 * plan. The client list is fetched once by a background MapsConnector task and kept in the clients
 * field, so later clicks skip the network. currentTask records which button started the fetch, so
 * onPostExecute knows which screen to open. Lists and the current location are handed to the
 * target activities through their static fields before they start.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class Maps extends BaseActivity {
    RalrazoApplication appContext;

    /**
     * Which action a background fetch serves; onPostExecute reads it to choose the follow-up
     * screen.
     */
    enum Task {
        GET_CLIENTS, GET_ROUTE_PLAN, SHOW_CLIENTS_AROUND
    }

    /**
     * Null until the first fetch; after that it caches the list for both client buttons.
     */
    List<ClientEntity> clients = null;
    Task currentTask;
    List<SalesRepLocationEntity> locations = null;
    ProgressDialog pDialog;
    /**
     * Set to "not connected" when the fetch throws IllegalStateException.
     */
    String error = null;

    Button clientsLocationsButton;
    Button clientsAroundButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        clientsLocationsButton = findViewById(R.id.salesrepclientslocations);
        clientsAroundButton = findViewById(R.id.salesrepclientsaround);

        // Button labels use the configured client alias plus "s", e.g. alias "Outlet" gives
        // "Outlets Locations".
        clientsLocationsButton.setText(Utility.getClientAlias(this) + "s Locations");
        clientsAroundButton.setText(Utility.getClientAlias(this) + "s Around");

        appContext = (RalrazoApplication) getApplicationContext();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {
            goHome();
        }
        // The superclass still handles every item, including home after goHome.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent loggedin = new Intent(this, MainActivity.class);
        startActivity(loggedin);
    }

    public void showClientsLocations(View v) {
        currentTask = Task.GET_CLIENTS;
        pDialog = new ProgressDialog(this);
        // A cached list opens the screen at once, with no fetch and no dialog shown.
        if (clients != null) {
            showMyClientsLocations();
        } else {
            Utility.showProgressDialog("Getting " + Utility.getClientAlias(this) + "s...", pDialog);
            new MapsConnector().execute();
        }
    }

    public void showRoutePlan(View v) {
        showRoutePlan();
    }

    public void showClientsAround(View v) {
        currentTask = Task.SHOW_CLIENTS_AROUND;
        if (clients != null) {
            showClientsAround();
        } else {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting clients", pDialog);
            new MapsConnector().execute();
        }
    }

    private void showMyClientsLocations() {
        if (clients != null && !clients.isEmpty()) {
            // The list is passed through a static field on the target activity, not through the
            // intent.
            MyClientsLocationsActivity.myClients = this.clients;
            startActivity(new Intent(this, MyClientsLocationsActivity.class));
        } else {
            Utility.showToasty(this, "You have no clients registered.");
        }
    }

    private void showClientsAround() {
        // An empty list counts the same as no list.
        if (clients != null && !clients.isEmpty()) {
            VicinityClientsActivity.myClients = this.clients;
            startActivity(new Intent(this, VicinityClientsActivity.class));
        } else {
            // With no clients, only a "not connected" error opens the disconnection screen; when
            // error is null a toast says there are no clients.
            if (error != null) {
                if (error.equals("not connected")) {
                    startActivity(new Intent(this, InternetDisconectionActivity.class));
                }
            } else {
                Utility.showToasty(this, "You have no clients registered.");
            }
        }
    }

    /**
     * Needs no fetch; it hands the application's current location to the route plan screen.
     */
    private void showRoutePlan() {
        MyRoutePlanActivity.currentLocation = appContext.getCurrentLocation();
        startActivity(new Intent(this, MyRoutePlanActivity.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private class MapsConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Both client buttons share one fetch, which fills the same cached list.
            if (currentTask == Task.GET_CLIENTS || currentTask == Task.SHOW_CLIENTS_AROUND) {
                try {
                    clients = new Client(Maps.this).getClientEntities();
                    // Clearing the error after a success stops an older failure from sending a
                    // later click to the disconnection screen.
                    error = null;
                } catch (IllegalStateException e) {
                    error = "not connected";
                }

            } else if (currentTask == Task.GET_ROUTE_PLAN) {
                try {
                    locations = new SalesRep(Maps.this).getRouteMap();
                } catch (IllegalStateException e) {
                    error = "not connected";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread and opens the screen for the task that started the fetch.
            if (currentTask == Task.GET_CLIENTS) {
                showMyClientsLocations();
            } else if (currentTask == Task.GET_ROUTE_PLAN) {
                showRoutePlan();
            } else if (currentTask == Task.SHOW_CLIENTS_AROUND) {
                showClientsAround();
            }
            // The dialog is hidden after the follow-up screen has been started.
            Utility.hideProgressDialog(pDialog);
        }
    }
}
