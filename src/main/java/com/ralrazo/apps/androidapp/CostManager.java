package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.Vehicle;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rep's costs in one place: every expense and every fuel purchase of the assigned vehicle,
 * with the expenses total, the fuel total and the grand total.
 */
public class CostManager extends BaseActivity {
    private TextView statusTv, expensesTotalTv, fuelTotalTv, totalTv;
    private ListView costsListView;

    private List<SalesRepExpenseEntity> expenses;
    private List<FuelLogs> fuelLogs;
    private String error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_manager);
        setTitle("Cost Manager");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        statusTv = findViewById(R.id.coststatus);
        expensesTotalTv = findViewById(R.id.costexpensestotal);
        fuelTotalTv = findViewById(R.id.costfueltotal);
        totalTv = findViewById(R.id.costtotal);
        costsListView = findViewById(R.id.costslistview);
        load();
    }

    private void load() {
        showLoadingDialog("Getting costs...");
        new CostsConnector().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the expenses, then the assigned vehicle and its fuel logs, off the main thread.
     */
    private class CostsConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            error = null;
            expenses = null;
            fuelLogs = null;
            try {
                expenses = new SalesRepExpense(CostManager.this).getExpenses();
                SalesRepApiClient apiClient = new SalesRepApiClient(CostManager.this);
                try {
                    Vehicle vehicle = apiClient.getSalesRepVehicle().blockingFirst();
                    if (vehicle != null && vehicle.numberPlate != null) {
                        fuelLogs = apiClient.getSalesRepFuelLogs(vehicle.numberPlate).blockingFirst();
                    }
                } catch (RuntimeException e) {
                    // The vehicle or its fuel logs could not be loaded: totals without them would be short.
                    error = "An error occured getting costs. Try again.";
                }
            } catch (IllegalStateException e) {
                error = "You don't have a connection";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            hideLoadingDialog();
            if (error != null) {
                statusTv.setText(error);
                return;
            }
            if (expenses == null) {
                statusTv.setText("An error occured getting costs. Try again.");
                return;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            double expensesTotal = 0.0;
            for (SalesRepExpenseEntity expense : expenses) {
                Map<String, String> row = new HashMap<>();
                row.put("type", "Expense");
                row.put("date", expense.datePlaced);
                row.put("details", expense.details);
                row.put("amount", Utility.formatCurrency(expense.amount));
                rows.add(row);
                expensesTotal += expense.amount;
            }
            double fuelTotal = 0.0;
            if (fuelLogs != null) {
                for (FuelLogs log : fuelLogs) {
                    double cost = (log.pricePerLitre != null ? log.pricePerLitre : 0.0) * (log.numberOfLitres != null ? log.numberOfLitres : 0.0);
                    Map<String, String> row = new HashMap<>();
                    row.put("type", "Fuel");
                    row.put("date", log.datePlaced);
                    row.put("details", (log.numberOfLitres != null ? log.numberOfLitres : 0.0) + " litres, " + log.numberPlate);
                    row.put("amount", Utility.formatCurrency(cost));
                    rows.add(row);
                    fuelTotal += cost;
                }
            }
            statusTv.setText(rows.isEmpty() ? "No costs found" : rows.size() + " costs");
            expensesTotalTv.setText("Expenses: " + Utility.formatCurrency(expensesTotal));
            fuelTotalTv.setText("Fuel: " + Utility.formatCurrency(fuelTotal));
            totalTv.setText("Total: " + Utility.formatCurrency(expensesTotal + fuelTotal));
            costsListView.setAdapter(new SimpleAdapter(CostManager.this, rows, R.layout.cost_manager_list_entry,
                    new String[]{"type", "date", "details", "amount"},
                    new int[]{R.id.costtype, R.id.costdate, R.id.costdetails, R.id.costamount}));
        }
    }
}
