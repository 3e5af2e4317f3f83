// Part of the MPAndroidChart stand-in, written for this app: a value axis (left or right) of a bar
// or line chart; a set minimum fixes the bottom of the value range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float axisMinValue;

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    /** The minimum set with setAxisMinValue, or null. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }
}
