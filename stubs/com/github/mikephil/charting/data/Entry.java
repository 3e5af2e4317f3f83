// Part of the MPAndroidChart stand-in, written for this app: one value of a chart at an x index
// (the slot whose label is xVals[xIndex] in the chart data).
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
