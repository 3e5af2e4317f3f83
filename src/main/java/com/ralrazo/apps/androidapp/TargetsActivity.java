/*
 * Shows the sales rep targets returned by SalesRep in a list. onCreate and the refresh menu items
 * do the same thing: show a progress dialog, then start a TargetConnector. Its background step
 * stores the targets in the salesRepTargets field, or records a failure in the error field. Its
 * UI-thread step then hides the dialog and either binds one row per target, shows a status
 * message, or opens the disconnection screen.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetsActivity extends BaseActivity {
    ListView targetsListView;
    TextView targetsStatus;
    /**
     * TargetConnector hides whichever dialog this field holds when it finishes, so a refresh
     * stores its new dialog here before starting its task.
     */
    ProgressDialog pDialog;

    /**
     * Null means the load failed, while an empty list means it worked but found no targets;
     * onPostExecute tells these two apart.
     */
    List<SalesRepTargetPojo> salesRepTargets = null;
    /**
     * The background step only ever sets the value "not connected", and onPostExecute compares
     * against that exact string.
     */
    String error = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targets);

        RelativeLayout relativeLayout = findViewById(R.id.layout);
        // Context.getColor(int) exists from API 23, so older devices keep the background set in
        // the layout.
        if (Build.VERSION.SDK_INT >= 23) {
            relativeLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        targetsListView = findViewById(R.id.targetslistview);
        targetsStatus = findViewById(R.id.targetsstatus);
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting Targets...", pDialog);
        new TargetConnector().execute();
    }


    // Fetches the sales rep's targets in the background and lists them
    private class TargetConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Only IllegalStateException is caught here; it is treated as having no connection
                // and is recorded in error.
                SalesRep sl = new SalesRep(TargetsActivity.this);
                salesRepTargets = sl.getSalesRepTargets();

            } catch (IllegalStateException e) {

                salesRepTargets = null;
                error = "not connected";
            }
            // The outcome is passed through fields rather than the return value, and AsyncTask
            // makes these writes visible to onPostExecute on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is hidden before any branch runs, so it closes on success, on an empty
            // list and on failure alike.
            Utility.hideProgressDialog(pDialog);

            if (salesRepTargets != null) {
                if (salesRepTargets.size()>0){

                    // Each map becomes one row, and its keys must match the from array given to
                    // SimpleAdapter below.
                    List<HashMap<String, String>> myList =
                            new ArrayList<HashMap<String, String>>();

                    for (SalesRepTargetPojo targets : salesRepTargets) {
                        HashMap<String, String> currentValue = new HashMap<>();
                        currentValue.put("targetvalue", targets.TargetValue);
                        currentValue.put("targettype", targets.TargetType);
                        currentValue.put("startdate", targets.StartDate);
                        currentValue.put("enddate", targets.EndDate);
                        currentValue.put("dateplaced", targets.DatePlaced);
                        currentValue.put("active", targets.Active);

                        myList.add(currentValue);
                    }

                    // SimpleAdapter pairs from[i] with to[i], so "targetvalue" fills
                    // R.id.targetvalue and "active" fills R.id.active; both arrays must keep the
                    // same length and order.
                    SimpleAdapter adapter = new SimpleAdapter(TargetsActivity.this, myList, R.layout.targets_list_entry,
                            new String[]{"targetvalue", "targettype", "startdate", "enddate",
                                    "dateplaced", "active"}, new int[]{R.id.targetvalue,
                            R.id.targettype, R.id.startdate, R.id.enddate, R.id.dateplaced, R.id.active});

                    targetsListView.setAdapter(adapter);
                }else{
                    targetsStatus.setText("No targets found");
                }
            }else{
                // This check is null-safe because error stays null when getSalesRepTargets returns
                // null without throwing.
                if (error != null && error.equals("not connected")){
                    startActivity(new Intent(TargetsActivity.this,InternetDisconectionActivity.class));

                }else{
                    targetsStatus.setText("An error occured try again");
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The inflated resource is menu_sales_rep_mileage_logs, and onOptionsItemSelected treats
        // both of its refresh ids as a reload.
        inflater.inflate(R.menu.menu_sales_rep_mileage_logs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.home:
                goHome();
                break;
            // Both refresh ids fall through to the same reload, which repeats onCreate's start: a
            // new dialog first, then a new TargetConnector.
            case R.id.refreshmileagelogs:
            case R.id.refreshappointments:
                pDialog = new ProgressDialog(this);
                Utility.showProgressDialog("Getting Targets...", pDialog);
                new TargetConnector().execute();
                break;
        }
        // Handled items are still passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
