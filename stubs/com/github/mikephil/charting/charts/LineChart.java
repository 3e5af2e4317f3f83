// Part of the MPAndroidChart stand-in, written for this app: a line chart — the entries, in x order,
// joined by a line (segment i in the set's i-th colour) with a circle at each point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineDataSet dataSet = mData.getDataSet();
        List<Entry> entries = new ArrayList<>(dataSet.getEntries());
        Collections.sort(entries, (a, b) -> Integer.compare(a.getXIndex(), b.getXIndex()));
        int shown = shownCount(entries.size());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(dataSet.getLineWidth()));
        for (int i = 1; i < shown; i++) {
            Entry from = entries.get(i - 1);
            Entry to = entries.get(i);
            paint.setColor(dataSet.getColor(i - 1));
            canvas.drawLine(xFor(from.getXIndex()), yFor(from.getVal()), xFor(to.getXIndex()), yFor(to.getVal()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dataSet.getCircleColor());
        for (int i = 0; i < shown; i++) {
            Entry entry = entries.get(i);
            float x = xFor(entry.getXIndex());
            float y = yFor(entry.getVal());
            canvas.drawCircle(x, y, dp(dataSet.getCircleRadius()), paint);
            if (dataSet.isDrawValuesEnabled()) {
                drawValue(canvas, dataSet, entry.getVal(), x, y - dp(dataSet.getCircleRadius()));
            }
        }
    }
}
