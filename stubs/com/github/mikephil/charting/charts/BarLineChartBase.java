// Part of the MPAndroidChart stand-in, written for this app: what bar and line charts share — an
// X axis of labelled slots (one per x index), value axes on the left and right, grid lines, a grey
// grid background, the touch settings, and animateX (entries appear from left to right).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_LABEL_COUNT = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;

    /** The plot area and value range of the last draw. */
    private RectF plot = new RectF();
    private int slots = 1;
    private float yMin;
    private float yMax = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** Shows the entries one after another from left to right over the given time. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis);
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        labels.add(mData.getDataSet().getLabel());
        colors.add(mData.getDataSet().getColor(0));
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        List<? extends Entry> entries = mData.getDataSet().getEntries();
        List<String> xVals = mData.getXVals();

        slots = Math.max(1, xVals.size());
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            slots = Math.max(slots, entry.getXIndex() + 1);
            dataMin = Math.min(dataMin, entry.getVal());
            dataMax = Math.max(dataMax, entry.getVal());
        }
        if (entries.isEmpty()) {
            dataMin = 0f;
            dataMax = 0f;
        }
        Float customMin = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : axisRight.getAxisMinValue();
        yMin = customMin != null ? customMin : Math.min(0f, dataMin);
        yMax = Math.max(dataMax, yMin);
        if (yMax == yMin) {
            yMax = yMin + 1f;
        }
        yMax += (yMax - yMin) * 0.1f;

        textPaint.setTextSize(dp(10));
        float labelHeight = textPaint.getFontSpacing();
        plot = new RectF(content);
        float yLabelWidth = Math.max(textPaint.measureText(valueFormat.format(yMax)), textPaint.measureText(valueFormat.format(yMin))) + dp(6);
        if (axisLeft.isEnabled()) {
            plot.left += yLabelWidth;
        }
        if (axisRight.isEnabled()) {
            plot.right -= yLabelWidth;
        }
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                plot.top += labelHeight + dp(4);
            } else {
                plot.bottom -= labelHeight + dp(4);
            }
        }
        plot.top += labelHeight / 2;
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        drawAxes(canvas, xVals);
        drawData(canvas);
    }

    private void drawAxes(Canvas canvas, List<String> xVals) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.DKGRAY);

        // Value axes: lines, labels and horizontal grid lines.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = yFor(value);
            String label = valueFormat.format(value);
            if ((axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled())) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, plot.left - dp(3), y + textPaint.getTextSize() / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, plot.right + dp(3), y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        }

        // X axis: line, slot labels (thinned out so they do not overlap) and vertical grid lines.
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? plot.top : plot.bottom;
        canvas.drawLine(plot.left, axisY, plot.right, axisY, paint);
        float widest = 0;
        for (String label : xVals) {
            if (label != null) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
        }
        int step = Math.max(1, (int) Math.ceil((widest + dp(4)) / slotWidth()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < slots; i++) {
            float x = xFor(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (i < xVals.size() && xVals.get(i) != null && i % step == 0) {
                float y = top ? plot.top - dp(4) : plot.bottom + dp(4) + textPaint.getTextSize();
                canvas.drawText(xVals.get(i), x, y, textPaint);
            }
        }
    }

    /** Draws the entries of the data set in the plot area (xFor / yFor place them). */
    protected abstract void drawData(Canvas canvas);

    protected float slotWidth() {
        return plot.width() / slots;
    }

    /** The centre of the slot of an x index. */
    protected float xFor(int xIndex) {
        return plot.left + (xIndex + 0.5f) * slotWidth();
    }

    /** The height of a value, clamped to the plot. */
    protected float yFor(float value) {
        float clamped = Math.max(yMin, Math.min(yMax, value));
        return plot.bottom - (clamped - yMin) / (yMax - yMin) * plot.height();
    }

    protected float valueMin() {
        return yMin;
    }

    /** How many entries (from the left) the running animation shows. */
    protected int shownCount(int count) {
        return (int) Math.ceil(phase * count);
    }

    protected void drawValue(Canvas canvas, DataSet<?> dataSet, float value, float x, float y) {
        textPaint.setTextSize(dp(dataSet.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(valueFormat.format(value), x, y - dp(4), textPaint);
    }
}
