/*
 * Shows a sales rep dashboard for a chosen date range: summary figures for today and yesterday, a
 * line chart, a bar chart, a grid of performance tables and a leaderboard. onViewCreated sets a
 * default seven-day range, then either renders data already cached in the activity's view model
 * through loadData or calls reloadWithNewDates. That method classifies the range into a dateStyle
 * and hands off to getDataAndLoad, which requests the data and, on success, caches it in the view
 * model before rendering. Preset buttons, the date pickers and pull-to-refresh all feed back into
 * reloadWithNewDates. On each resume a background check looks for an appointment in an active
 * guided session and, if it finds one, reveals a button that opens GuidedCallsActivity.
 */
package com.ralrazo.apps.androidapp.activities.dashboards;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.AllSalesActivity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.MainActivityViewModel;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.activities.surveys.SurveysActivity;
import com.ralrazo.apps.androidapp.adapters.SalesRepLeaderBoardAdapter;
import com.ralrazo.apps.androidapp.adapters.SalesRepPerformanceAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDashboardDTO;
import com.ralrazo.apps.androidapp.data.models.GraphDataPoint;
import com.ralrazo.apps.androidapp.data.models.PerformanceItem;
import com.ralrazo.apps.androidapp.data.models.SalesRepDashboardData;
import com.ralrazo.apps.androidapp.data.models.TableData;
import com.ralrazo.apps.androidapp.data.networking.SalesRepDashboardApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivitySalesRepDashboardBinding;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesDashboardFragment extends BaseFragment<MainActivityViewModel, ActivitySalesRepDashboardBinding> implements View.OnClickListener {
    LineChart lineChart;
    BarChart barChart;
    RecyclerView performanceCharts;
    RecyclerView leaderBoard;
    /**
     * Application object, used by checkForActiveSessions to record the client id of an active
     * guided call.
     */
    RalrazoApplication appContext;
    /**
     * Holds the request subscription from getDataAndLoad so onDestroyView can cancel it; clear()
     * is used rather than dispose() so the container still accepts new subscriptions when the view
     * is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getRootLayout() {
        return R.layout.activity_sales_rep_dashboard;
    }

    @Override
    public MainActivityViewModel getViewModel() {
        // The view model belongs to MainActivity, so dates, cached dashboard data and session
        // details outlive this fragment's view; hosting this fragment in any other activity fails
        // the cast.
        return ((MainActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.loading.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.salesdashboard.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        showBackArrow(false);

        // Requires the application class to be RalrazoApplication, otherwise the cast throws.
        appContext = (RalrazoApplication) requireActivity().getApplicationContext();
        lineChart = findViewById(R.id.lineChart);
        barChart = findViewById(R.id.barChart);
        performanceCharts = findViewById(R.id.performanceCharts);
        leaderBoard = findViewById(R.id.leaderBoard);

        // Two-column grid for the performance tables and a vertical list for the leaderboard.
        performanceCharts.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        leaderBoard.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Default range runs from the current time seven days ago to now, the same range the daily
        // button produces.
        viewModel.startDate = getDateDaysBefore(7);
        viewModel.endDate = getDateDaysBefore(0);

        // Pull-to-refresh re-requests the current range, which also recomputes dateStyle.
        binding.refresh.setOnRefreshListener(() -> reloadWithNewDates(viewModel.startDate, viewModel.endDate));

        // The loading view stays up until loadData runs or a failed or erroring request hides it.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);

        initializeStaticViews();

        // srdashboardloaded is set only after a successful response, so a recreated view renders
        // the cached data without a network call; otherwise the default week is fetched.
        if (viewModel.srdashboardloaded) loadData();
        else reloadWithNewDates(getDateDaysBefore(7), getDateDaysBefore(0));
    }

    /**
     * The session button is not wired here; it gets its listener only when
     * setTaskManagerVisibility(true) reveals it.
     */
    private void initializeStaticViews() {
        findViewById(R.id.daily).setOnClickListener(this);
        findViewById(R.id.weekly).setOnClickListener(this);
        findViewById(R.id.monthly).setOnClickListener(this);
        findViewById(R.id.startDateLayout).setOnClickListener(this);
        findViewById(R.id.endDateLayout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the session button on every resume, and the background check below shows it again
        // only if an active session is found.
        setTaskManagerVisibility(false);
        checkForActiveSessions();
    }

    @Override
    public void onDestroyView() {
        // Cancels any in-flight dashboard request so its callbacks cannot touch views that are
        // being destroyed.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Stores the range in the view model and names it by its length in days; both signs are
     * matched, so the result does not depend on which date the helper subtracts from which. For
     * example the weekly button passes 28 days ago and today, giving 28 or -28 and so "Weekly",
     * while a picked 10-day range becomes "Custom".
     */
    void reloadWithNewDates(Date startDate, Date endDate) {
        viewModel.startDate = startDate;
        viewModel.endDate = endDate;

        int days = Utility.getDaysBetweenDates(endDate, startDate);

        switch (days) {
            case 7:
            case -7:
                viewModel.dateStyle = "Daily";
                break;
            case 28:
            case -28:
                viewModel.dateStyle = "Weekly";
                break;
            case 180:
            case -180:
                viewModel.dateStyle = "Monthly";
                break;
            default:
                viewModel.dateStyle = "Custom";
                break;
        }

        // dateStyle must be set before this call, since it drives the button highlighting and the
        // chart label format.
        getDataAndLoad();
    }

    /**
     * Gets dashboard data and loads it to the view
     */
    private void getDataAndLoad() {
        // Request dates are sent as day/month/year, e.g. 05/03/2024 style, independent of the
        // displayed format.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The empty-leaderboard placeholder stays hidden until fresh data decides whether it is
        // needed.
        findViewById(R.id.leaderBoardEmpty).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.dateStart)).setText(Utility.formatDateToDayMonthYear(viewModel.startDate));
        ((TextView) findViewById(R.id.dateEnd)).setText(Utility.formatDateToDayMonthYear(viewModel.endDate));


        //style buttons
        findViewById(R.id.daily).setBackground(ResourcesCompat.getDrawable(getResources(), viewModel.dateStyle.equals("Daily") ? R.drawable.bg_primary : R.drawable.bg_white, null));
        ((Button) findViewById(R.id.daily)).setTextColor(getResources().getColor(viewModel.dateStyle.equals("Daily") ? R.color.colorBackgroundAlt : R.color.colorForeground));

        findViewById(R.id.weekly).setBackground(ResourcesCompat.getDrawable(getResources(), viewModel.dateStyle.equals("Weekly") ? R.drawable.bg_primary : R.drawable.bg_white, null));
        ((Button) findViewById(R.id.weekly)).setTextColor(getResources().getColor(viewModel.dateStyle.equals("Weekly") ? R.color.colorBackgroundAlt : R.color.colorForeground));

        findViewById(R.id.monthly).setBackground(ResourcesCompat.getDrawable(getResources(), viewModel.dateStyle.equals("Monthly") ? R.drawable.bg_primary : R.drawable.bg_white, null));
        ((Button) findViewById(R.id.monthly)).setTextColor(getResources().getColor(viewModel.dateStyle.equals("Monthly") ? R.color.colorBackgroundAlt : R.color.colorForeground));

        // Any range that is not exactly 7, 28 or 180 days, including picker ranges of other
        // lengths, highlights the custom button.
        findViewById(R.id.custom).setBackground(ResourcesCompat.getDrawable(getResources(), viewModel.dateStyle.equals("Custom") ? R.drawable.bg_primary : R.drawable.bg_white, null));
        ((Button) findViewById(R.id.custom)).setTextColor(getResources().getColor(viewModel.dateStyle.equals("Custom") ? R.color.colorBackgroundAlt : R.color.colorForeground));

        // The refresh spinner shows for any reload, not just a pull gesture, and every response
        // path below turns it off.
        binding.refresh.setRefreshing(true);

        // The request runs on a new thread, and observeOn delivers every Observer callback on the
        // main thread so the callbacks can update views directly.
        new SalesRepDashboardApiClient(requireContext())
                .getSalesRepData(new SalesRepDashboardDTO(Utility.getUserEmail(requireContext()), formatter.format(viewModel.startDate), formatter.format(viewModel.endDate)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<SalesRepDashboardData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can cancel this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SalesRepDashboardData data) {
                        // A successful payload replaces the cache and is rendered; an unsuccessful
                        // one hides the loader and shows the server's message, leaving whatever
                        // was rendered before on screen.
                        if (data.successful) {
                            //cache data
                            viewModel.salesRepDashboardData = data;
                            viewModel.srdashboardloaded = true;
                            loadData();
                        } else {
                            runOnUiThread(() -> findViewById(R.id.loading).setVisibility(View.GONE));
                            Utility.showToasty(ctx(), data.message);
                        }
                        // Runs for both success and failure payloads.
                        binding.refresh.setRefreshing(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the Rx contract onComplete does not follow onError, so the loader
                        // and spinner must be turned off here as well.
                        showNetworkError("An error occurred");
                        runOnUiThread(() -> findViewById(R.id.loading).setVisibility(View.GONE));
                        binding.refresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loader again after a successful emission; it has no visible
                        // effect after loadData has already hidden it.
                        runOnUiThread(() -> findViewById(R.id.loading).setVisibility(View.GONE));

                    }
                });
    }

    /**
     * Loads salesrep dashboard data to the view
     */
    private void loadData() {
        // Renders from the view model cache rather than from a parameter, so it needs
        // salesRepDashboardData to be non-null, which srdashboardloaded guarantees on the cached
        // path.
        findViewById(R.id.loading).setVisibility(View.GONE);
        initGeneral(viewModel.salesRepDashboardData);
        initStatistics(viewModel.salesRepDashboardData);
        initPerformanceRecycler(viewModel.salesRepDashboardData);
        hideNetworkError();
    }

    /**
     * Fills the today and yesterday rows, picks an up or down arrow for each, then builds both
     * charts.
     */
    private void initGeneral(SalesRepDashboardData data) {
        ((TextView) findViewById(R.id.todayPercentage)).setText("Today " + data.data.today.percentage + "%");
        ((TextView) findViewById(R.id.todaySalesTotal)).setText("Amt " + Utility.formatCurrency(data.data.today.sales));
        ((TextView) findViewById(R.id.todayOrders)).setText("Orders " + data.data.today.orders);
        ((TextView) findViewById(R.id.todayAppointments)).setText("Appointments " + data.data.today.appointments);
        ((TextView) findViewById(R.id.yesterdaysPercentage)).setText("Yesterday " + data.data.yesterday.percentage + "%");
        ((TextView) findViewById(R.id.yesterdaysSalesTotal)).setText("Amt " + Utility.formatCurrency(data.data.yesterday.sales));
        ((TextView) findViewById(R.id.yesterdaysOrders)).setText("Orders " + data.data.yesterday.orders);
        ((TextView) findViewById(R.id.yesterdaysAppointments)).setText("Appointments " + data.data.yesterday.appointments);

        // A failure loading either arrow is only logged, so the texts and charts below still
        // render.
        try {
            // A percentage of zero or more shows the up arrow, e.g. 0 shows up and -3.5 shows
            // down; the yesterday check below is written the other way round but splits values at
            // the same point.
            Glide
                    .with(this)
                    .load(getResources().getDrawable(data.data.today.percentage >= 0 ? R.drawable.ic_arrow_circle_up_outline : R.drawable.ic_arrow_circle_down_outline))
                    .into(((ImageView) findViewById(R.id.todayIndicator)));

            Glide
                    .with(this)
                    .load(getResources().getDrawable(data.data.yesterday.percentage < 0 ? R.drawable.ic_arrow_circle_down_outline : R.drawable.ic_arrow_circle_up_outline))
                    .into(((ImageView) findViewById(R.id.yesterdayIndicator)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Charts are rebuilt only when the payload has graphs; otherwise the charts keep their
        // previous data.
        if (data.data.graphs != null)
            setupLineChart(getData(data.data.graphs.line));
        if (data.data.graphs != null) {
            setupBarChart(getBarData(data.data.graphs.bar));
        }
    }

    /**
     * Only the right axis is drawn, starting at zero, with x labels on top; taps are allowed but
     * drag, scale and pinch zoom are off. Styling is applied before setData, followed by a
     * two-second animation.
     */
    private void setupBarChart(BarData data) {
        barChart.setDescriptionColor(getResources().getColor(R.color.colorForeground));
        barChart.setDrawGridBackground(false);
        barChart.getAxisRight().setEnabled(true);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setEnabled(false);
        barChart.setDescription("");
        barChart.getAxisRight().setAxisMinValue(0);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setDescription("");
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.animateX(2000);
        barChart.setData(data);

        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
    }

    /**
     * Mirrors the bar chart setup but uses the left axis from zero, puts x labels at the bottom
     * and animates for one second.
     */
    private void setupLineChart(LineData lineData) {
        lineChart.setDescriptionColor(getResources().getColor(R.color.colorForeground));

        YAxis leftAxis = lineChart.getAxisLeft();
        XAxis topAxis = lineChart.getXAxis();
        topAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinValue(0f);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.setDescription("");
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setDescription("");
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        lineChart.animateX(1000);
        lineChart.setData(lineData);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
    }

    /**
     * Turns line points into entries and x labels, in the payload's order.
     */
    private LineData getData(List<GraphDataPoint> line) {
        ArrayList<Entry> lineEntries = new ArrayList<>();
        ArrayList<String> lineLabels = new ArrayList<>();

        // Point i (from 1) sits at x index i - 1, the index of its label.
        int i = 1;
        for (GraphDataPoint point : line) {
            try {
                // Every "-" is removed before parsing, so "-12" is plotted as 12; a non-integer
                // such as "3.5" or a missing value falls back to 0.
                lineEntries.add(new Entry(Integer.parseInt(point.y.replace("-", "")), i - 1));
            } catch (Exception e) {
                lineEntries.add(new Entry(0f, i - 1));
            }

            try {
                // Parsed only as a check: numeric x values are kept as labels unchanged, others
                // become "Week n" in the weekly style or their first three characters passed
                // through Utility.formatTitleStyle.
                Integer.parseInt(point.x);
                lineLabels.add(point.x);
            } catch (Exception e) {
                lineLabels.add(viewModel.dateStyle.equals("Weekly") ? "Week " + i : Utility.formatTitleStyle(point.x.substring(0, 3)));
            }

            i++;
        }


        // Values are not drawn on the points; the highlight colour shows when a point is tapped.
        LineDataSet set = new LineDataSet(lineEntries, "Appointments count");
        set.setLineWidth(1.75f);
        set.setCircleRadius(5f);
        set.setColor(getResources().getColor(R.color.main_orange_color));
        set.setCircleColor(getResources().getColor(R.color.main_orange_color));
        set.setHighLightColor(getResources().getColor(R.color.red));
        set.setDrawValues(false);

        // The label list is paired with the entries by x index, so labels and entries must stay
        // the same length and order.
        return new LineData(lineLabels, set);
    }

    /**
     * Same conversion as getData, but y is parsed as a float so decimal amounts survive, e.g.
     * "-1250.5" becomes 1250.5.
     */
    private BarData getBarData(List<GraphDataPoint> bar) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        int i = 1;
        for (GraphDataPoint point : bar) {
            try {
                barEntries.add(new BarEntry(Float.parseFloat(point.y.replace("-", "")), i - 1));
            } catch (Exception e) {
                barEntries.add(new BarEntry(0f, i - 1));
            }

            try {
                Integer.parseInt(point.x);
                labels.add(point.x);
            } catch (Exception e) {
                labels.add(viewModel.dateStyle.equals("Weekly") ? "Week " + i : Utility.formatTitleStyle(point.x.substring(0, 3)));
            }

            i++;
        }

        //create dataset
        BarDataSet dataSet = new BarDataSet(barEntries, "Sales Amount");

        //set colors
        dataSet.setColor(getResources().getColor(R.color.colorPrimary));
        dataSet.setHighLightColor(getResources().getColor(R.color.colorForeground));
        dataSet.setDrawValues(false);

        // Half of each bar slot is left as gap between bars.
        dataSet.setBarSpacePercent(50f);

        return new BarData(labels, dataSet);
    }


    /**
     * Turns each table into a PerformanceItem whose rows map column 0 to the item name and column
     * 1 to its value as text.
     */
    private void initStatistics(SalesRepDashboardData data) {
        List<PerformanceItem> performanceItemList = new ArrayList<>();
        for (TableData tableData : data.data.tables) {
            List<Map<Integer, String>> performanceData = new ArrayList<>();
            List<TableData.TableDataItem> items = tableData.data;

            //sort items according to name
            Collections.sort(items, (val1, val2) -> val1.getName().compareTo(val2.getName()));

            for (TableData.TableDataItem i : items) {

                Map<Integer, String> row = new HashMap<>();
                row.put(0, i.name);
                row.put(1, String.valueOf(i.value));
                performanceData.add(row);
            }

            performanceItemList.add(new PerformanceItem(tableData.name, performanceData));
        }

        // Skipped when the fragment is no longer attached, since requireContext would throw. Card
        // clicks route by lowercased title, and both "appoitments" and "appointments" open the
        // appointments screen.
        if (isAdded())
            performanceCharts.setAdapter(new SalesRepPerformanceAdapter(requireContext(), performanceItemList, performanceItem -> {
                switch (performanceItem.title.toLowerCase()) {
                    case "surveys":
                        startBaseActivity(SurveysActivity.class);
                        break;
                    case "appoitments":
                    case "appointments":
                        startBaseActivity(AppointmentsActivity.class);
                        break;
                    case "sales":
                        startBaseActivity(AllSalesActivity.class);
                        break;
                    case "customers":
                        startBaseActivity(ClientsActivity.class);
                        break;
                    default:
                        toast("Option not supported yet!");
                        break;
                }
            }));
    }

    /**
     * An empty leaderboard shows the placeholder but still gets an adapter, which clears any rows
     * left from an earlier range.
     */
    private void initPerformanceRecycler(SalesRepDashboardData data) {
        findViewById(R.id.leaderBoardEmpty).setVisibility(data.data.leaderboard.isEmpty() ? View.VISIBLE : View.GONE);
        leaderBoard.setAdapter(new SalesRepLeaderBoardAdapter(requireContext(), data.data.leaderboard));
    }

    /**
     * Preset buttons reload with 7, 28 or 180 days back to now, which reloadWithNewDates maps to
     * Daily, Weekly or Monthly. The session button passes the category and id stored by
     * checkForActiveSessions.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.daily) {
            reloadWithNewDates(getDateDaysBefore(7), getDateDaysBefore(0));
        } else if (id == R.id.weekly) {
            reloadWithNewDates(getDateDaysBefore(28), getDateDaysBefore(0));
        } else if (id == R.id.monthly) {
            reloadWithNewDates(getDateDaysBefore(180), getDateDaysBefore(0));
        } else if (id == R.id.startDateLayout) {
            pickDate(true);
        } else if (id == R.id.endDateLayout) {
            pickDate(false);
        } else if (id == R.id.session) {
            Intent intent = new Intent(requireContext(), GuidedCallsActivity.class);
            intent.putExtra("Ralrazo_Appointment_Category", viewModel.appointmentCategory);
            intent.putExtra("Ralrazo_Appointment_Id", viewModel.appointmentId);
            startActivity(intent);
        }
    }

    /**
     * Shows a date picker for the start or end date and reloads the dashboard with the chosen range
     */
    void pickDate(Boolean isStartDate) {
        // calender instance set to the currently selected date
        final Calendar c = Calendar.getInstance();
        // The picker opens on the current value of whichever bound is being changed.
        c.setTime(isStartDate ? viewModel.startDate : viewModel.endDate);

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog months count from 0, so month + 1 gives the 1-based month the helper is
        // called with.
        DatePickerDialog datePickerDialog = new DatePickerDialog(ctx(), (view, year, month, dayOfMonth) -> {


            // The chosen bound is written to the view model before the order check, so a rejected
            // pick stays stored and later picks and refreshes use it.
            try {
                if (isStartDate) {
                    viewModel.startDate = Utility.getDateFromYYYYMMDD(year, month + 1, dayOfMonth);
                } else {
                    viewModel.endDate = Utility.getDateFromYYYYMMDD(year, month + 1, dayOfMonth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Start must be strictly before end; picking the same day for both is rejected with
            // the error toast.
            if (viewModel.startDate.before(viewModel.endDate))
                reloadWithNewDates(viewModel.startDate, viewModel.endDate);
            else
                Toasty.error(requireContext(), "Start date must be less than end date", Toast.LENGTH_SHORT).show();

        }, mYear, mMonth, mDay);


        //set max date to today
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * Returns a date that represents today - daysBefore
     */
    Date getDateDaysBefore(int daysBefore) {
        // Keeps the current time of day, e.g. 7 gives this same clock time seven days ago and 0
        // gives now.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, daysBefore == 0 ? 0 : -daysBefore);
        return cal.getTime();
    }

    /**
     * Checks for active guided session for user and shows notification if found
     */
    public void checkForActiveSessions() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // when called from onResume, so posted work can touch views.
        Handler handler = new Handler();
        new Thread(() -> {
            // Asks for the rep's appointments for today, with the date in day/month/year form.
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_appointments");
            params.put("salesRepEmail", Utility.getUserEmail(requireContext()));
            params.put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            HttpClient req = new HttpClient(requireContext());
            try {
                String response = req.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);
                try {
                    // The response must be a JSON array of appointments, each carrying Status,
                    // clientId, taskCategory and Id.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Settings are read for each element; with guided calls disabled every
                        // element is skipped and the button stays hidden.
                        viewModel.setting = new SalesRep(requireContext()).getCustomerSettings();
                        if (!viewModel.setting.enableGuidedCalls) continue;
                        // The first appointment whose status contains "session" in any case wins:
                        // its client id goes to the application, its category and id to the view
                        // model for onClick, and the button is shown on the main thread before the
                        // thread ends.
                        if ((obj.getString("Status").toLowerCase().contains("session"))) {
                            appContext.setActiveGuidedCallClientId(obj.getString("clientId"));
                            viewModel.appointmentCategory = obj.getString("taskCategory");
                            viewModel.appointmentId = obj.getString("Id");
                            handler.post(() -> setTaskManagerVisibility(true));
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Parse failures, and any other exception raised while walking the array, are
                    // reported with the generic network error.
                    showNetworkError("An error occurred");
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the service call is reported the same way.
                showNetworkError("An error occurred");
            }
        }).start();
    }

    /**
     * Controls task manager visibility
     */
    private void setTaskManagerVisibility(boolean visible) {
        // The listener is attached only when the button is shown; hiding it leaves any earlier
        // listener in place.
        findViewById(R.id.session).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) findViewById(R.id.session).setOnClickListener(this);
    }
}
