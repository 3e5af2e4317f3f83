/*
 * Shows a sales rep's performance trend for a chosen date, split across four tabs. onCreate builds
 * the tab pager and then requests today's trend from the server over HTTP. Picking a date from the
 * menu sends the same request for that day. The JSON reply is turned into a list of
 * PerformanceView objects, which are handed to every tab fragment on the UI thread. The
 * swipe-refresh layout is used only as a loading indicator. A separate background task chain loads
 * targets, clients, sales and appointments into shared fields. It then passes the subset returned
 * by SalesRep.getArbitraryTargets to SalesRep for an efficiency calculation.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.adapters.RalrazoPagerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.takisoft.datetimepicker.DatePickerDialog;
import com.takisoft.datetimepicker.widget.DatePicker;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class EfficiencyActivity extends BaseActivity {

    private static final String TAG = EfficiencyActivity.class.getSimpleName();
    /**
     * Holds the stage the EfficiencyConnector chain is on. onPostExecute reads it to choose and
     * start the next stage.
     */
    Task currentTask;
    /**
     * Created in onCreate. The connector chain changes its message between stages and hides it
     * when a stage ends or fails.
     */
    ProgressDialog pDialog;
    /**
     * The user cannot pull this to refresh (see onCreate). It only shows a spinner while a trend
     * request is running.
     */
    private SwipeRefreshLayout mPerformanceTrendRefresh;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These four lists are written by background connector stages and read later on the UI thread
     * by onPostExecute and showEfficiency. Each stays null until its stage succeeds.
     */
    private List<ClientEntity> todaysClients = null;
    private List<SalesRepSaleEntity> todaysSales = null;
    List<SalesRepTargetPojo> salesRepTargets = null;
    private List<AppointmentEntity> salesRepAppointments = null;
    /**
     * Set by any connector stage that catches IllegalStateException, and checked after that stage.
     */
    String error = null;
    /**
     * Holds the last trend that parsed. It is replaced only on the UI thread, after a reply
     * parses.
     */
    List<PerformanceView> performanceViews = new ArrayList<>();
    /**
     * Holds the date of the latest request. selectDate opens the picker on it.
     */
    private Date selectedDate = new Date();
    private PerformanceFragment mActiveFragment = null;
    /**
     * Every fragment in this list receives each new trend. It is kept in the same order as
     * performanceTitles and the pager's pages.
     */
    List<PerformanceFragment> performanceFragments = new ArrayList<>();
    List<String> performanceTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency);
        pDialog = new ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LinearLayout layout = findViewById(R.id.layout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        // setSupportActionBar was called just above, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter and pager must both exist before setupViewPager, which adds the four
        // fragments to the adapter and then attaches it to the pager.
        viewPagerAdapter = new RalrazoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        setupViewPager();

        tabLayout = findViewById(R.id.tabs);
        // Linked after the adapter is attached, so one tab is created per page with that page's
        // title.
        tabLayout.setupWithViewPager(viewPager);

        mPerformanceTrendRefresh = findViewById(R.id.performance_trend_refresh);
        // The pull distance is so large that a swipe never triggers a refresh. The spinner is
        // driven only from code.
        mPerformanceTrendRefresh.setDistanceToTriggerSync(9999999);
        // The first load uses today's date.
        fetchSalesRepPerformance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_efficiency, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items fall through to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.home:
                goHome();
                break;
            case R.id.action_select_date:
                selectDate();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectDate() {
        // Seeded with the last fetched date, so the picker opens on it, and the time of day
        // carries over unchanged.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, like Calendar.MONTH, which also supplies the
                // picker's starting month below.
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                fetchSalesRepPerformance(cal.getTime());
            }
        };

        new com.takisoft.datetimepicker.DatePickerDialog(this,
                onDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void fetchSalesRepPerformance() {
        fetchSalesRepPerformance(new Date());
    }

    private void fetchSalesRepPerformance(Date date) {
        String salesRepEmail = Utility.getUserEmail(this);

        // Posting queues the call on the view's UI thread. The spinner then appears even when this
        // runs from onCreate, before the first layout pass.
        mPerformanceTrendRefresh.post(new Runnable() {
            @Override
            public void run() {
                mPerformanceTrendRefresh.setRefreshing(true);
            }
        });

        if (date == null) {
            date = new Date();
        }
        // Recorded before the request is sent, so the subtitle and the next picker show this date
        // even if the request fails.
        selectedDate = date;
        // Formats the date as a two-digit day, a two-digit month and a four-digit year, separated
        // by slashes. The same text is used for the subtitle and the request.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("As at " + df.format(date));
        }

        // The email is URI-encoded. The formatted date goes in as written, slashes included.
        String url = Settings.baseUrl + "/performancecontroller?action=getsalesrep_performance_trend&salesRepEmail=" + Uri.encode(salesRepEmail) + "&date=" + df.format(date);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // OkHttp runs these callbacks on a background thread, so every view change goes through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.error(EfficiencyActivity.this, "An error occurred", Toast.LENGTH_LONG).show();
                        mPerformanceTrendRefresh.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The spinner stops as soon as any reply arrives, before parsing, so it also stops
                // when parsing fails below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPerformanceTrendRefresh.setRefreshing(false);
                    }
                });

                // Date fields in each PerformanceView are read with this pattern, and lenient mode
                // tolerates loosely formed JSON.
                final Gson gson = new GsonBuilder().setDateFormat("MMM d, yyyy, hh:mm:ss a").serializeNulls().setPrettyPrinting().setLenient().create();
                // The body can be read only once, so the text is kept for both the log and the
                // parse.
                final String myResponse = response.body().string();
                Log.i(TAG, myResponse);

                final List<PerformanceView> performanceViews = new ArrayList<>();
                try {
                    // Parsing into a raw List gives generic map elements. Each one is written back
                    // to JSON and parsed again as a PerformanceView.
                    final List rawList = gson.fromJson(myResponse, List.class);
                    // Gson returns null for an empty body. The method then stops, and the tabs
                    // keep their previous data.
                    if (rawList == null) {
                        return;
                    }
                    for (Object ob : rawList) {
                        performanceViews.add(gson.fromJson(gson.toJson(ob), PerformanceView.class));
                    }
                } catch (JsonParseException e) {
                    Log.e(TAG, "Could not read performance trend", e);
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced only on the UI thread. Every tab gets the
                        // result and shows its own figures from it.
                        EfficiencyActivity.this.performanceViews = performanceViews;
                        for (PerformanceFragment fragment : performanceFragments)
                            fragment.showPerformanceTrend(performanceViews);
                    }
                });
            }
        });
    }

    /**
     * Starts the main screen without finishing this activity, so it stays on the back stack.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the given targets with whatever sales, clients and appointments the earlier connector
     * stages stored in the fields.
     */
    private void showEfficiency(List<SalesRepTargetPojo> arbitraryTargets) {
        SalesRep salesRep = new SalesRep(this);
        salesRep.getSalesRepEfficiency(arbitraryTargets, todaysSales, todaysClients, salesRepAppointments);
    }

    /**
     * Runs one stage per execution, and onPostExecute starts the next. The order is GET_TARGETS,
     * then GET_CLIENTS, then GET_SALES, then GET_APPOINTMENTS. Results flow through the activity
     * fields, not through the task's return value.
     */
    private class EfficiencyConnector extends AsyncTask<Task, Void, Void> {
        @Override
        protected Void doInBackground(Task... currentTask) {

            switch (currentTask[0]) {
                case GET_CLIENTS:
                    try {
                        Response response = new Client(EfficiencyActivity.this).getClients();
                        // The clients list is stored only when the response carries a value.
                        // Otherwise the field keeps whatever it held.
                        if (response.value != null) {
                            todaysClients = (List<ClientEntity>) response.value;
                        }
                    } catch (IllegalStateException e) {
                        error = "not connected";
                    }
                    break;

                case GET_SALES:
                    try {
                        SalesRep salesRep = new SalesRep(EfficiencyActivity.this);
                        todaysSales = salesRep.getSalesRepSales();
                    } catch (IllegalStateException e) {
                        error = "not Connected";
                    }
                    break;

                case GET_APPOINTMENTS:
                    try {
                        SalesRep salesRep = new SalesRep(EfficiencyActivity.this);
                        salesRepAppointments = salesRep.getSalesRepAppointments(null);
                    } catch (IllegalStateException e) {
                        error = "not Connected";
                    }
                    break;

                case GET_TARGETS:
                    try {
                        SalesRep salesRep = new SalesRep(EfficiencyActivity.this);
                        salesRepTargets = salesRep.getSalesRepTargets();
                    } catch (IllegalStateException e) {
                        error = "not connected";
                    }
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // When there is no error, each stage starts a new task for the next one, because an
            // AsyncTask instance can run only once. GET_APPOINTMENTS has no case here, so the
            // chain ends after it.
            if (error == null) {
                switch (currentTask) {
                    case GET_TARGETS:
                        currentTask = Task.GET_CLIENTS;
                        new EfficiencyConnector().execute(currentTask);
                        pDialog.setMessage("Getting " + Utility.getClientAlias(EfficiencyActivity.this) + "s...");
                        break;
                    case GET_CLIENTS:
                        pDialog.setMessage("Getting sales...");
                        currentTask = Task.GET_SALES;
                        new EfficiencyConnector().execute(currentTask);
                        break;
                    case GET_SALES:
                        currentTask = Task.GET_APPOINTMENTS;
                        new EfficiencyConnector().execute(currentTask);
                        break;
                }
            } else {
                // Only this exact text opens the disconnection screen. Any other error text shows
                // a retry toast.
                if (error.equals("not connected")) {
                    Utility.hideProgressDialog(pDialog);
                    Intent intent = new Intent(EfficiencyActivity.this, InternetDisconectionActivity.class);
                    startActivity(intent);
                } else {
                    Utility.hideProgressDialog(pDialog);
                    Utility.showToasty(EfficiencyActivity.this, "An error occured try again");
                }
            }

            // This check runs after every stage, not just the last. When there are no targets, the
            // screen closes with a message.
            if (salesRepTargets == null) {
                Utility.showToasty(EfficiencyActivity.this, "You do not have any active targets to show efficiency.");
                finish();
            } else {
                SalesRep salesRep = new SalesRep(EfficiencyActivity.this);
                // An empty filtered list shows a message and finishes the activity.
                List<SalesRepTargetPojo> arbitraryTargets = salesRep.getArbitraryTargets(salesRepTargets);

                if (arbitraryTargets.isEmpty()) {
                    Utility.showToasty(EfficiencyActivity.this, "You do not have any active non-revenue targets to show efficiency.");
                    finish();
                }
                showEfficiency(arbitraryTargets);
            }

            // The dialog is hidden again at the end of each stage, after the next stage has been
            // started above.
            Utility.hideProgressDialog(pDialog);
        }
    }

    /**
     * The stage names, listed in no particular order. The order the chain runs them in is set by
     * the switch in onPostExecute.
     */
    enum Task {
        GET_APPOINTMENTS, GET_SALES, GET_CLIENTS, GET_TARGETS
    }

    private RalrazoPagerAdapter viewPagerAdapter; // this is an adapter that wraps around the individual fragments and displays them one after the other.
    private Toolbar toolbar;

    /**
     * All three lists are appended together, so a fragment, its title and its pager page share one
     * index.
     */
    public void addPerformanceFragment(PerformanceFragment performanceFragment, String fragmentTitle) {
        performanceFragments.add(performanceFragment);
        performanceTitles.add(fragmentTitle);
        viewPagerAdapter.addFragment(performanceFragment, fragmentTitle);
    }

    /**
     * Pages are created with the numbers 1 to 4 in tab order, and the first page starts as the
     * active one.
     */
    public void setupViewPager() {
        addPerformanceFragment(PerformanceFragment.newInstance(1), "Appointments");
        addPerformanceFragment(PerformanceFragment.newInstance(2), "Revenue");
        addPerformanceFragment(PerformanceFragment.newInstance(3), "Leads");
        addPerformanceFragment(PerformanceFragment.newInstance(4), "Products");
        mActiveFragment = performanceFragments.get(0);
        // Attached only after all four fragments are added, so the pager starts with the full set
        // of pages.
        viewPager.setAdapter(viewPagerAdapter);
    }
}
