/*
 * Shows the history entries of one opportunity, whose id arrives as an intent extra. onCreate
 * wires the row-click handler, shows a progress dialog and starts a background task. The task
 * fetches the entries through Opportunity.getOpportunityHistory into oHistoryList, then on the UI
 * thread turns each entry into a map row that SimpleAdapter binds to five views. Tapping a row
 * opens OpportunityHistoryDetailActivity with that entry's details and edit date. On failure the
 * status view shows the exception message or a generic text, and the home menu item starts
 * MainActivity.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

public class OpportunityHistoryActivity extends BaseActivity {
    TextView appStatus;
    String error;
    ListView opportunityHistoryListView;
    ProgressDialog pDialog;
    List<OpportunityEntity> oHistoryList;
    String opportunityId;
    private List<String> mRes;
    private OpportunityEntity mResource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_history);
        RelativeLayout layout = findViewById(R.id.layout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 23)
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        appStatus = findViewById(R.id.opportunityhistorystatus);
        opportunityHistoryListView = findViewById(R.id.opportunityhistorylistview);
        // The extra is keyed by the client activity's class name, so the caller must use this
        // exact string or the id is null.
        opportunityId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        opportunityHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows are built in the same order as oHistoryList and the adapter is only set
                // when that list is non-null, so position i always picks the matching entry.
                OpportunityEntity selectedItem = oHistoryList.get(i);
                Intent openDetailsActivity = new Intent(OpportunityHistoryActivity.this, OpportunityHistoryDetailActivity.class);
                // The detail screen reads this text back under the same key.
                openDetailsActivity.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", selectedItem.details);
                openDetailsActivity.putExtra("date", selectedItem.dateEdited);
                startActivity(openDetailsActivity);
            }
        });

        // The dialog is shown here and hidden in onPostExecute on every branch, so the task must
        // always reach onPostExecute.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        Utility.showProgressDialog("Getting History...", pDialog);
        new Connector().execute();
    }

    // Loads the opportunity's history in the background and lists it
    private class Connector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                Opportunity opportunity = new Opportunity(OpportunityHistoryActivity.this);
                // A thrown exception leaves oHistoryList null, which onPostExecute uses to choose
                // the error branch.
                oHistoryList = opportunity.getOpportunityHistory(opportunityId);
            }catch (Exception e){

                // The message can itself be null; then onPostExecute falls through to the generic
                // text.
                error =  e.getMessage();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Any returned list takes this branch, even an empty one, which gives an empty list
            // and leaves the status view blank.
            if(oHistoryList != null){
                List<HashMap<String, String>> vHashMap = new ArrayList<>();
                for (OpportunityEntity oHistory : oHistoryList){
                    HashMap<String, String> row = new HashMap<>();

                    row.put("salesstage", Utility.formatTitleStyle(oHistory.salesStage));
                    row.put("salevalue", oHistory.estimatedValue);
                    row.put("dateedited", oHistory.dateEdited);
                    row.put("closuredate", oHistory.closureDate);
                    row.put("status", Utility.formatTitleStyle(oHistory.status));
                    vHashMap.add(row);
                }
                // Keys and view ids pair up by position, so "dateedited" fills R.id.dateupdated;
                // reordering one array without the other puts values in the wrong views.
                SimpleAdapter simpleAdapter = new SimpleAdapter(OpportunityHistoryActivity.this, vHashMap, R.layout.opportunity_history_list_entry, new String[]{"salesstage", "salevalue","dateedited", "closuredate", "status"}, new int[]{R.id.salesstage, R.id.salevalue,R.id.dateupdated, R.id.closuredate, R.id.status});
                opportunityHistoryListView.setAdapter(simpleAdapter);
            }else if (error != null){
                appStatus.setText(error);
            }else{
                appStatus.setText("An error occured try again");
            }
            // Dismiss the progress dialog
            Utility.hideProgressDialog(pDialog);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.home:
                goHome();
                break;
        }
        // Home is handled and the super call still runs, and its result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        startActivity(new Intent(this, MainActivity.class));
    }
}
