// Part of the MPAndroidChart stand-in, written for this app: slice labels and the data set of a pie
// chart, with how the slice values are written (formatter, text size and colour).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    private PercentFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }

    public void setValueFormatter(PercentFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set, or null (values are written as plain numbers). */
    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** In dp; sets the data set's value text size. */
    public void setValueTextSize(float size) {
        getDataSet().setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
