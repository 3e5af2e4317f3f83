// Part of the MPAndroidChart stand-in (com.github.mikephil.charting), written for this app: that
// library is served by no registry here. A plain View (layout-constructible) that keeps its data
// and settings and draws the chart with Canvas: the plot (subclass), the legend below it and the
// description at the bottom right. setData and invalidate() redraw; the animations run the plot in.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private final Legend legend = new Legend();
    protected boolean touchEnabled = true;
    private final float[] extraOffsets = new float[4];
    /** How much of the plot is shown (0..1) while an animation runs. */
    protected float phase = 1f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.##");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDescriptionColor(int color) {
        this.descriptionColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space (dp) around the chart: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Runs the plot in from nothing to full over the given time. */
    protected void animatePhase(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        phase = 0f;
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(dp(11));
        if (mData == null || mData.getDataSet() == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        float lineHeight = textPaint.getFontSpacing();
        boolean showDescription = description != null && !description.isEmpty();
        int lines = (legend.isEnabled() ? 1 : 0) + (showDescription ? 1 : 0);
        content.bottom -= lines * lineHeight + (lines > 0 ? dp(6) : 0);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        drawChart(canvas, content);

        float baseline = content.bottom + dp(4) + lineHeight;
        if (legend.isEnabled()) {
            drawLegend(canvas, content, baseline);
            baseline += lineHeight;
        }
        if (showDescription) {
            textPaint.setTextSize(dp(11));
            textPaint.setColor(descriptionColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, baseline, textPaint);
        }
    }

    private void drawLegend(Canvas canvas, RectF content, float baseline) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        textPaint.setTextSize(dp(11));
        float square = dp(8);
        float gap = dp(6);
        float width = 0;
        for (String label : labels) {
            width += square + gap + textPaint.measureText(label == null ? "" : label) + 2 * gap;
        }
        float x = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT ? content.right - width : content.left;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.getTextColor());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - square, x + square, baseline, paint);
            x += square + gap;
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }

    /** Draws the plot of mData inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Fills the legend's labels and their colours. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);
}
