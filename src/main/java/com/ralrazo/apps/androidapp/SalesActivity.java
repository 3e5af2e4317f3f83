/*
 * Shows the sales rep's current revenue target and their sales, loaded by two chained runs of
 * SalesConnector. currentTask picks the step. The target fetch runs first; if it found a target or
 * reported none active, its onPostExecute starts the sales fetch under the same progress dialog,
 * and any other outcome opens the disconnection screen. The sales step fills the list, totals the
 * amounts and writes a status line with the achievement percentage. Results are shared through
 * fields that both the background and main-thread halves use, and tapping the status passes them
 * on to the trend screen.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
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

public class SalesActivity extends BaseActivity {
    ListView salesListView;
    ProgressDialog pDialog;
    TextView salesStatus;
    /**
     * These fields are written on the background thread and read in onPostExecute. error is
     * never reset, so a value from an earlier run stays set during a refresh.
     */
    List<SalesRepSaleEntity> salesRepSales = null;
    String error = null;
    SalesRepTargetPojo currentTarget = null;
    String status = null;

    /**
     * Both halves of SalesConnector read this; it is set before each execute so that the new run
     * does the intended step.
     */
    Task currentTask;

    enum Task {
        GET_CURRENT_TARGET, GET_SALES
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        RelativeLayout layout = findViewById(R.id.layout);
        if (Build.VERSION.SDK_INT >= 23)
            layout.setBackgroundColor(getColor(R.color.colorBackground));

        salesListView = findViewById(R.id.saleslistview);
        salesStatus = findViewById(R.id.salesstatus);
        // Tapping the target summary opens the sales trend.
        salesStatus.setOnClickListener(v -> showSalesTrend());
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting Target Details...", pDialog);
        currentTask = Task.GET_CURRENT_TARGET;
        new SalesConnector().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_refresh_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This compares against the app's own R.id.home, not android.R.id.home, and opens
            // MainActivity as a new activity.
            case R.id.home: {
                goHome();
                break;
            }
            case R.id.refreshappointments: {

                // A refresh restarts the whole chain with a fresh dialog, so the target is fetched
                // again before the sales.
                pDialog = new ProgressDialog(this);
                Utility.showProgressDialog("Getting Target Details...", pDialog);
                currentTask = Task.GET_CURRENT_TARGET;
                new SalesConnector().execute();
                break;
            }

        }

        // Both handled items still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void showSalesTrend() {
        //get the sales trend

        if (currentTarget == null) {
            Utility.showToasty(this, "You have no active targets");
            return;
        }
        SalesTrendActivity.currentTarget = currentTarget;
        // Data goes through static fields of SalesTrendActivity; salesRepSales may still be null
        // if the sales step has not finished or has failed.
        SalesTrendActivity.salesRepSalesList = salesRepSales;
        Intent salesIntent = new Intent(this, SalesTrendActivity.class);
        startActivity(salesIntent);
    }

    private class SalesConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            switch (currentTask) {
                case GET_CURRENT_TARGET:
                    // Reset first so a refresh never reports a target or status left over from the
                    // previous run.
                    currentTarget = null;
                    status = null;
                    try {
                        SalesRep sr = new SalesRep(SalesActivity.this);
                        currentTarget = sr.getSalesRepActiveRevenueTarget();
                    } catch (IllegalStateException ex) {
                        error = "not connected";
                    } catch (IllegalArgumentException ex) {
                        status = "no active target found";
                    }

                    break;

                case GET_SALES:
                    try {
                        SalesRep sr = new SalesRep(SalesActivity.this);
                        salesRepSales = sr.getSalesRepSales();
                    } catch (Exception ex) {
                        error = "not connected";
                    }
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            switch (currentTask) {
                case GET_CURRENT_TARGET:
                    // Having no active target is not an error: the sales still load, and the
                    // status line later says there is no target.
                    if (currentTarget != null) {
                        currentTask = Task.GET_SALES;
                        pDialog.setMessage("Getting Sales...");
                        new SalesConnector().execute();
                    } else if ("no active target found".equals(status)) {
                        currentTask = Task.GET_SALES;
                        pDialog.setMessage("Getting Sales...");
                        new SalesConnector().execute();
                    } else {
                        Utility.hideProgressDialog(pDialog);
                        startActivity(new Intent(SalesActivity.this, InternetDisconectionActivity.class));
                    }
                    break;

                case GET_SALES:
                    // Sum of all sale amounts, used in the status line once the list is built.
                    Double totalSalesAmount = 0.0;
                    if (salesRepSales != null) {
                        if (salesRepSales.size() > 0) {
                            List<Map<String, String>> saleitems = new ArrayList<Map<String, String>>();
                            for (SalesRepSaleEntity s : salesRepSales
                            ) {
                                Map<String, String> m = new HashMap<String, String>();
                                String volume = Utility.formatToTwoDecimalPlaces(s.volume.floatValue());
                                boolean isAtLeastOne = Double.parseDouble(volume) >= 1;
                                // A "0" is put in front when the parsed value is below 1, so a
                                // formatted ".75" would show as "0.75"; values of 1 or more are
                                // unchanged.
                                volume = isAtLeastOne ? volume : "0".concat(volume);
                                m.put("client", s.clientName);
                                m.put("amount", Utility.formatCurrency(s.amount.floatValue()));
                                totalSalesAmount += s.amount.floatValue();
                                m.put("datePlaced", s.datePlaced);
                                m.put("clientContact", s.clientContact);
                                m.put("saleType", s.saleType);
                                // The same client alias goes into every row, for the client name
                                // label.
                                m.put("alias", Utility.getClientAlias(SalesActivity.this));
                                m.put("volume", volume);
                                m.put("unit", s.unitOfMeasure);
                                saleitems.add(m);
                            }

                            SimpleAdapter adapter = new SimpleAdapter(SalesActivity.this,
                                    saleitems,
                                    R.layout.sales_list_entry,
                                    new String[]{"client", "amount", "datePlaced", "clientContact", "saleType", "alias", "volume", "unit"},
                                    new int[]{R.id.clientname, R.id.salevalue, R.id.dateplaced, R.id.clientcontact, R.id.saletype, R.id.clientnamelabel, R.id.volume, R.id.unit});

                            salesListView.setAdapter(adapter);
                        } else
                            salesStatus.setText("No sales found");
                    } else {
                        // With no sales list, a connection error opens the disconnection screen
                        // and otherwise a generic message is set; either way, the status lines
                        // below replace this text.
                        if (error != null) {
                            if (error.equals("not connected")) {
                                startActivity(new Intent(SalesActivity.this, InternetDisconectionActivity.class));
                            }
                        } else {
                            salesStatus.setText("An error occured try again");
                        }
                    }

                    // For the sales step the dialog is hidden only here, after all the views are
                    // filled.
                    Utility.hideProgressDialog(pDialog);
                    if (currentTarget != null) {
                        // Achievement is the total divided by the target value after
                        // stripCommasInValue, times 100: sales of 2500 against a target of
                        // "10,000" give 25.0%. The division is done in double arithmetic, so a
                        // zero target gives Infinity or NaN instead of an exception.
                        salesStatus.setText("Current Target: Start Date: " + currentTarget.StartDate + ", End Date: " + currentTarget.EndDate + ", Value: " + currentTarget.TargetValue + ", Total Sales: " + Utility.formatCurrency(totalSalesAmount) + ", Target Achievement: " + (totalSalesAmount / Utility.stripCommasInValue(currentTarget.TargetValue)) * 100 + "%");
                    } else {
                        salesStatus.setText("You don't have an active target.");

                        // The text was just set, so getText is non-null here and ". No sales
                        // found." is appended to the no-target message.
                        if (salesRepSales == null || salesRepSales.isEmpty())
                            if (salesStatus.getText() != null)
                                salesStatus.setText(salesStatus.getText() + ". No sales found.");
                            else
                                salesStatus.setText("No sales found");

                    }
                    break;


            }
        }
    }
}
