/*
 * Shows a sales rep's sales between two dates as a list with a totals line. On start, the date
 * boxes are filled with the first and last day of the current month and a fetch runs at once. The
 * date boxes open pickers that update startDate and endDate, and the search button runs the fetch
 * again with those values. SalesConnector fetches off the main thread and stores the result or an
 * error in fields; onPostExecute then turns these into list rows, a status line or a move to the
 * disconnection screen. currentTask picks the branch that both steps run.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.takisoft.datetimepicker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public class AllSalesActivity extends BaseActivity {

    /**
     * Set before each execute and read in both doInBackground and onPostExecute, so it must not
     * change while a fetch runs.
     */
    Task currentTask;

    ListView salesListView;
    TextView salesStatus;
    EditText txtDateFrom, txtDateTo;
    Button btnSearch;

    /**
     * Range passed to getAllSalesRepSales in dd/MM/yyyy form, written by getCurrentMonthSales and
     * selectDate.
     */
    String startDate, endDate;

    /**
     * Written on the background thread and read in onPostExecute, where null marks a failed fetch.
     */
    List<SalesRepSaleEntity> salesRepSales = null;

    private Toolbar toolbar;
    /**
     * Holds "not connected" after a fetch throws. onPostExecute reads it only when salesRepSales
     * is null.
     */
    String error = null;
    SalesRepTargetPojo currentTarget = null;

    ProgressDialog pDialog;
    String status = null;

    /**
     * Last date picked in either picker. It seeds the next picker for both fields, so opening the
     * To picker starts at a date already chosen for From.
     */
    private Date selectedDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sales);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        salesListView = findViewById(R.id.saleslistview);
        salesStatus = findViewById(R.id.salesstatus);

        txtDateFrom = findViewById(R.id.txt_datefrom);
        txtDateTo = findViewById(R.id.txt_dateto);
        btnSearch = findViewById(R.id.btn_search);


        txtDateFrom.setOnClickListener(v -> selectDate(0));
        txtDateTo.setOnClickListener(v -> selectDate(1));

        // Sends the startDate and endDate fields, which hold the dates shown in the text boxes.
        btnSearch.setOnClickListener(v -> {
            currentTask = Task.GET_SALES;
            new SalesConnector().execute();
        });

        getCurrentMonthSales();
    }

    private void getCurrentMonthSales() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting Sales Details...", pDialog);
        // Joda gives the first and last day of the current month. A 30-day month yields day parts
        // 01 and 30. They fill the text boxes and the range that is searched.
        txtDateFrom.setText(startDate = simpleDateFormat.format(new DateTime().dayOfMonth().withMinimumValue().toDate()));
        txtDateTo.setText(endDate = simpleDateFormat.format(new DateTime().dayOfMonth().withMaximumValue().toDate()));

        currentTask = Task.GET_SALES;
        new SalesConnector().execute();
    }


    enum Task {
        GET_SALES
    }

    private class SalesConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(final Void... params) {
            switch (currentTask) {
                case GET_SALES:
                    try {
                        // Any exception sets error to "not connected" and clears salesRepSales.
                        salesRepSales = new SalesRep(AllSalesActivity.this).getAllSalesRepSales(startDate, endDate);
                    } catch (Exception e) {
                        salesRepSales = null;
                        error = "not connected";
                    }
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Running sum of every sale amount, shown with two decimals in the status line.
            Double totalSales = 0D;
            switch (currentTask) {

                case GET_SALES:

                    if (salesRepSales != null) {
                        List<Map<String, String>> saleItems = null;
                        String volume = "";
                        if (salesRepSales.size() > 0) {
                            SimpleAdapter adapter;
                            saleItems = new ArrayList<>();
                            for (SalesRepSaleEntity sale : salesRepSales) {
                                Map<String, String> item = new HashMap<>();
                                volume = Utility.formatToTwoDecimalPlaces(sale.volume.floatValue());
                                // Any parsed value below 1, including 0 and negatives, gets "0"
                                // put in front of the formatted text.
                                if (!(Double.parseDouble(volume) >= 1)) {
                                    volume = "0".concat(volume);
                                }
                                item.put("client", sale.clientName);
                                item.put("amount", Utility.formatCurrency(sale.amount.floatValue()));
                                // Adds the float value of each amount, so the total can carry
                                // float rounding before %.2f formats it.
                                totalSales += sale.amount.floatValue();
                                item.put("datePlaced", sale.datePlaced);
                                item.put("clientContact", sale.clientContact);
                                item.put("saleType", sale.saleType);
                                item.put("clientRef", sale.clientRef);
                                // Every row gets the same alias, taken from Utility rather than
                                // from the sale.
                                item.put("alias", Utility.getClientAlias(AllSalesActivity.this));
                                item.put("volume", volume);
                                item.put("unit", sale.unitOfMeasure);
                                saleItems.add(item);
                            }

                            // Keys in the first array map by position onto view ids in the second,
                            // so both arrays must keep the same length and order.
                            adapter = new SimpleAdapter(AllSalesActivity.this, saleItems, R.layout.sales_list_entry,
                                    new String[]{"client", "amount", "datePlaced", "clientContact", "saleType", "clientRef", "alias", "volume", "unit"},
                                    new int[]{R.id.clientname, R.id.salevalue, R.id.dateplaced, R.id.clientcontact, R.id.saletype, R.id.clientref, R.id.clientnamelabel, R.id.volume, R.id.unit});

                            salesListView.setAdapter(adapter);
                            String month = endDate != null ? "As at " + endDate : "";
                            // Example: with endDate set and three sales of 100, 250.5 and 49.5,
                            // the text reads "As at <endDate> Total Sales: 400.00. Total Orders:
                            // 3". A null endDate leaves a leading space.
                            salesStatus.setText(String.format(Locale.ENGLISH, "%s Total Sales: %.2f. Total Orders: %s", month, totalSales, saleItems.size()));
                        } else {
                            salesStatus.setText("No sales found");
                        }
                    } else {
                        // When the result is null and error is set, only "not connected" opens the
                        // disconnection screen, and the status text is not changed here.
                        if (error != null) {
                            if (error.equals("not connected")) {
                                Intent i = new Intent(AllSalesActivity.this, InternetDisconectionActivity.class);
                                startActivity(i);
                            }
                        } else {
                            salesStatus.setText("An error occured try again");
                        }
                    }
                    Utility.hideProgressDialog(pDialog);
                    // Runs after the branches above, so a failed fetch also appends to the current
                    // status, e.g. "An error occured try again. No sales found.".
                    if (salesRepSales == null) {
                        if(salesStatus.getText() != null) {
                            salesStatus.setText(salesStatus.getText() + ". No sales found.");
                        }else {
                            salesStatus.setText("No sales found");
                        }
                    }
            }
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all_sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {
            goHome();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(AllSalesActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * field 0 updates the From box and startDate, and any other value updates the To box and
     * endDate. Picking a date does not search; that needs the button.
     */
    private void selectDate(final int field) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate == null ? new Date() : selectedDate);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // The picker's month is zero-based like Calendar.MONTH, so it is set without adjustment.
        new DatePickerDialog(this, (v, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selectedDate = calendar.getTime();
            if (field == 0) {
                txtDateFrom.setText(simpleDateFormat.format(calendar.getTime()));
                startDate = simpleDateFormat.format(calendar.getTime());
            } else {
                txtDateTo.setText(simpleDateFormat.format(calendar.getTime()));
                endDate = simpleDateFormat.format(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }
}
