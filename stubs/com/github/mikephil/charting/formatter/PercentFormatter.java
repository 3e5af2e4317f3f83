// Part of the MPAndroidChart stand-in, written for this app: writes a value as a percentage with
// one decimal, e.g. 12.5 -> "12.5 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
