// Part of the MPAndroidChart stand-in, written for this app: a bar chart — one bar per entry in its
// x slot, narrowed by the set's bar space percent, from zero (or the axis minimum) to the value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarDataSet dataSet = mData.getDataSet();
        List<BarEntry> entries = dataSet.getEntries();
        float halfBar = slotWidth() * (1f - dataSet.getBarSpacePercent() / 100f) / 2f;
        float base = yFor(Math.max(0f, valueMin()));
        int shown = shownCount(entries.size());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < shown; i++) {
            BarEntry entry = entries.get(i);
            float x = xFor(entry.getXIndex());
            float top = yFor(entry.getVal());
            paint.setColor(dataSet.getColor(i));
            canvas.drawRect(x - halfBar, Math.min(top, base), x + halfBar, Math.max(top, base), paint);
            if (dataSet.isDrawValuesEnabled()) {
                drawValue(canvas, dataSet, entry.getVal(), x, Math.min(top, base));
            }
        }
    }
}
