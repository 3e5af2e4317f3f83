/*
 * Shows a sales rep's remuneration for a chosen month. A non-typable date field starts at the
 * current month as "MM/yyyy". On creation and on each text change, it prefixes "01/" and requests
 * that month from SalesRepApiClient. Each response, delivered on the main thread, fills text views
 * with currency amounts and builds a pie chart of retainer, airtime, transport and commission as
 * percentages of the record's total. Subscriptions are collected in a CompositeDisposable that
 * onDestroy clears, and request errors are ignored.
 */
package com.ralrazo.apps.androidapp.activities.enumerations;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityEnumerationsBinding;
import com.ralrazo.apps.androidapp.util.Utility;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class EnumerationsActivity extends BaseActivity {

    private PieChart chart;
    private SalesRepApiClient apiClient;
    /**
     * Slices built from the latest response and replaced on each load.
     */
    private List<ChartData> data;
    private ActivityEnumerationsBinding binding;
    /**
     * Set by getData from the response and used as the divisor for every slice, so getData has to
     * run before the slices are built.
     */
    private double totalAmount;
    /**
     * Holds every request subscription until onDestroy clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEnumerationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        apiClient = new SalesRepApiClient(this);
        chart = binding.pieChart;

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // The month is zero-padded to two digits, so month 3 gives "03/" followed by the year.
        String monthYear = String.format(Locale.getDefault(), "%02d", currentMonth) + "/" + currentYear;
        // With no input type and no key listener, the keyboard cannot edit the text; the month
        // changes through the picker dialog, which is handed this field.
        binding.date.setInputType(InputType.TYPE_NULL);
        binding.date.setOnKeyListener(null);
        binding.date.setText(monthYear);

        // The picker opens when focus arrives, not when it leaves.
        binding.date.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) Utility.showMonthYearPickerDialog(this, binding.date);
        });
        // A click also opens the picker, which covers taps made while the field already has focus.
        binding.date.setOnClickListener(v -> Utility.showMonthYearPickerDialog(this, binding.date));

        // The first request uses the preset month. The watcher is added afterwards, so setting the
        // initial text does not fire a second request.
        getEnumeration("01/" + binding.date.getText().toString().trim());

        binding.date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change sends a new request without cancelling earlier ones, so whichever
                // response arrives last sets the chart and labels.
                getEnumeration("01/" + s.toString().trim());
            }
        });
    }

    private void getEnumeration(String monthYear) {
        // The request runs on a new thread, and results come back on the main thread, where the
        // views can be updated.
        apiClient.getsalesrepenumaration(monthYear)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<EnumerationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(EnumerationResponse response) {
                        if (response != null) {
                            Log.e("onNext: ", response.data.toString());
                            // getData also fills the text views and sets totalAmount, which the
                            // slice loop below divides by.
                            data = getData(response.data);
                            chart.setUsePercentValues(true);
                            chart.setExtraOffsets(5, 10, 5, 5);
                            chart.setDragDecelerationFrictionCoef(0.95f);
                            chart.setDrawHoleEnabled(true);
                            chart.setHoleColor(Color.TRANSPARENT);
                            chart.setDescription("");
                            chart.setTransparentCircleColor(getResources().getColor(R.color.colorForeground));
                            chart.setTransparentCircleAlpha(110);
                            chart.setHoleRadius(48f);
                            chart.setTransparentCircleRadius(61f);
                            chart.setDrawCenterText(true);
                            chart.setRotationAngle(0);
                            chart.setRotationEnabled(false);
                            chart.setHighlightPerTapEnabled(true);
                            chart.animateY(1400);
                            chart.getLegend().setEnabled(true);
                            chart.getLegend().setTextColor(getResources().getColor(R.color.colorForeground));
                            chart.setCenterText("Remuneration");
                            chart.setCenterTextColor(getResources().getColor(R.color.colorForeground));

                            ArrayList<String> xVals = new ArrayList<>();
                            List<Entry> yVals1 = new ArrayList<>();
                            List<Integer> colors = new ArrayList<>();
                            int count = 0;
                            for (ChartData d : data) {
                                count++;
                                // Each part becomes a percentage of the total, so 300 of 1000
                                // gives 30. A total of 0 gives Infinity or NaN instead of an
                                // exception, since the division is on doubles.
                                float val = (float) (d.getValue() / totalAmount) * 100;
                                // The entry index count - 1 matches the label's position in xVals,
                                // which ties each slice to its name.
                                yVals1.add(new Entry(val, count - 1));
                                // Colors are drawn anew on every load, so they change between
                                // months and two slices can look alike.
                                colors.add(getRandomColor());
                                xVals.add(d.getLabel());
                            }

                            PieDataSet dataSet = new PieDataSet(yVals1, "");
                            dataSet.setSliceSpace(0);
                            dataSet.setSelectionShift(5);
                            dataSet.setColors(colors);
                            dataSet.setValueTextSize(18);

                            // This local data hides the field of the same name for the rest of the
                            // method.
                            PieData data = new PieData(xVals, dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(10);
                            data.setValueTextColor(Color.WHITE);
                            chart.setData(data);

                            // Clears any tapped slice before the redraw.
                            chart.highlightValues(null);
                            chart.invalidate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions keeps pending responses from reaching the views of a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Each color channel is drawn from 0 to 255 inclusive.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        return Color.rgb(r, g, b);
    }

    /**
     * Adds four slices per record. With several records, all slices are kept, but totalAmount and
     * the labels end with the last record's values. An empty list yields no slices and leaves
     * totalAmount as it was.
     */
    private List<ChartData> getData(List<Enumeration> data) {
        List<ChartData> chartData = new ArrayList<>();
        for (Enumeration enumeration : data) {
            chartData.add(new ChartData("Retainer", enumeration.retainerAmount));
            chartData.add(new ChartData("Airtime", enumeration.airtimeAllownace));
            chartData.add(new ChartData("Transport", enumeration.transportAllowance));
            chartData.add(new ChartData("Commision", enumeration.commission));

            totalAmount = enumeration.totalAmount;
            binding.tvmonth.setText(enumeration.month);
            binding.airtime.setText(Utility.formatCurrency(enumeration.airtimeAllownace));
            binding.tvSales.setText(Utility.formatCurrency(enumeration.salesAmount));
            binding.retainer.setText(Utility.formatCurrency(enumeration.retainerAmount));
            binding.income.setText(Utility.formatCurrency(enumeration.totalAmount));
            binding.transport.setText(Utility.formatCurrency(enumeration.transportAllowance));
            binding.commison.setText(Utility.formatCurrency(enumeration.commission));
        }

        return chartData;
    }

    /**
     * Immutable label and amount for one pie slice.
     */
    private static class ChartData {
        private final String label;
        private final double value;

        ChartData(String label, double value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public double getValue() {
            return value;
        }
    }
}
