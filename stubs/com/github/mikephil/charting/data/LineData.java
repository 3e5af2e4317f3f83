// Part of the MPAndroidChart stand-in, written for this app: x labels and the data set of a line chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, dataSet);
    }

    public LineData(String[] xVals, LineDataSet dataSet) {
        super(xVals, dataSet);
    }
}
