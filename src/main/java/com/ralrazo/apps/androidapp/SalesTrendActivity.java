/*
 * Draws a line chart of a sales rep's daily sale values, one point per day, with zero-value points
 * filling days that had no sale. onCreate reads the two static fields, which the caller sets
 * before starting the activity, and builds the points with SalesRep.getSalesTrend. It then walks
 * the trend values in order, keeping a list of dates already plotted and a shared x index, so that
 * each gap since the target start date or the last plotted day becomes zero entries. The options
 * menu has a home item that opens MainActivity.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalesTrendActivity extends BaseActivity {

    /**
     * Read only in onCreate. When it is null, the chart is given an empty data set and no dates
     * are parsed.
     */
    public static List<SalesRepSaleEntity> salesRepSalesList;
    /**
     * Supplies StartDate and EndDate strings in day-month-year form. It is dereferenced whenever
     * salesRepSalesList is non-null, so it must be set along with it.
     */
    public static SalesRepTargetPojo currentTarget;
    private LineChart lineChart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lineChart = new LineChart(this);
        setContentView(lineChart);

        List<Entry> salesTrendEntries = new ArrayList<>();
        List<String> xLabels = new ArrayList<>();

        if(salesRepSalesList != null){
            SalesRep salesRepLogic = new SalesRep(this);
            SalesTrendEntity salesTrendEntity = salesRepLogic.getSalesTrend(salesRepSalesList);

            List<Date> daysSaleWasMadeList = new ArrayList<>();
            int index = 0;
            Date startDate = null;

            // Both target dates must parse. If either fails, a toast is shown and the activity
            // finishes and returns before any chart data is set.
            try{
                startDate = Utility.parseDateInDayMonthYear(currentTarget.StartDate);
                Date endDate = Utility.parseDateInDayMonthYear(currentTarget.EndDate);
            }catch (ParseException ex){
                Utility.showToasty(this, "Invalid target dates.");
                finish();
                return;
            }


            // Trend values whose key does not parse as a day-month-year date are skipped and get
            // no point.
            for(SalesTrendValueEntity salesTrendValueEntity : salesTrendEntity.trendValues){
                Date input;
                try{
                    input = Utility.parseDateInDayMonthYear(salesTrendValueEntity.key);
                }catch (ParseException ex){
                    continue;
                }
                Date lastSaleDate = null;
                int daysDifference = 0;
                // Before the first point, the gap is measured from the start date, which has no
                // point yet. After that, one is subtracted because the previous date already has a
                // point. For example, if getDaysBetweenDates gives 3 from the 3rd to the 6th, then
                // 2 zero points (the 4th and 5th) are added before the 6th.
                if(daysSaleWasMadeList.isEmpty()){
                    lastSaleDate = startDate;
                    daysDifference = Utility.getDaysBetweenDates(lastSaleDate, input);
                }else{
                    lastSaleDate = daysSaleWasMadeList.get(daysSaleWasMadeList.size() - 1);
                    daysDifference = Utility.getDaysBetweenDates(lastSaleDate, input) - 1;
                }
                // fill the days without sales with zero entries
                if(daysDifference >= 1){
                    for(int i = 1; i <= daysDifference; i++){
                        Date newDate = Utility.addDaysToDate(lastSaleDate, 1);
                        Date dateToBeAdded;
                        // The first filler point is the start date itself. Each later one is one
                        // day after the last date in daysSaleWasMadeList, so filler days stay
                        // consecutive.
                        if(daysSaleWasMadeList.isEmpty()){
                            dateToBeAdded = startDate;
                            daysSaleWasMadeList.add(dateToBeAdded);
                            salesTrendEntries.add(new Entry(0, index));
                            xLabels.add(Utility.formatDateToDayLongMonthYear(lastSaleDate));
                        }else{
                            dateToBeAdded = Utility.addDaysToDate(daysSaleWasMadeList.get(daysSaleWasMadeList.size() - 1), 1);
                            daysSaleWasMadeList.add(dateToBeAdded);
                            salesTrendEntries.add(new Entry(0, index));
                            xLabels.add(Utility.formatDateToDayLongMonthYear(dateToBeAdded));
                        }
                        // One x index is shared by filler and sale points, so the position of each
                        // entry matches its label in xLabels.
                        index++;

                    }

                }
                // The sale point is labelled with its key string as received, while filler labels
                // are reformatted from the date.
                salesTrendEntries.add(new Entry(salesTrendValueEntity.value.floatValue(), index));
                xLabels.add(salesTrendValueEntity.key);
                // Recording the date here makes the next gap start from this day.
                daysSaleWasMadeList.add(input);
                index++;
            }

        }

        // Built even when both lists are empty, for example when no sales list was supplied.
        LineDataSet dataSet = new LineDataSet(salesTrendEntries, "Sale Value");
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // Each point is labelled with its day.
        LineData data = new LineData(xLabels, dataSet);
        lineChart.setData(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Only the home item is handled. Every item still falls through to the superclass
            // result.
            case R.id.home:
                goHome();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        // Starts MainActivity with a plain intent and no flags, and this activity is not finished.
        startActivity(new Intent(this, MainActivity.class));
    }

}
