// Part of the MPAndroidChart stand-in, written for this app: what a chart shows — the x labels
// (xVals[i] names slot i; null draws no label) and one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<D extends DataSet<?>> {

    private final List<String> xVals;
    private final D dataSet;

    protected ChartData(List<String> xVals, D dataSet) {
        this.xVals = xVals != null ? xVals : new ArrayList<>();
        this.dataSet = dataSet;
    }

    protected ChartData(String[] xVals, D dataSet) {
        this(Arrays.asList(xVals), dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public D getDataSet() {
        return dataSet;
    }
}
