// Part of the MPAndroidChart stand-in, written for this app: a ready-made set of colours for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(230, 74, 25), Color.rgb(251, 192, 45), Color.rgb(56, 142, 60),
            Color.rgb(25, 118, 210), Color.rgb(123, 31, 162)
    };

    private ColorTemplate() {
    }
}
