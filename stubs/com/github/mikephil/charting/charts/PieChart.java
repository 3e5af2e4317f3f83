// Part of the MPAndroidChart stand-in, written for this app: a pie (or, with the hole on, a ring)
// chart — one slice per entry sized by its share of the total, starting at the rotation angle and
// going clockwise; values written on the slices (as percentages with usePercentValues), the centre
// text in the hole, a tinted ring around the hole, and a tapped slice moved out (highlighted).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.Arrays;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private String centerText = "";
    private int centerTextColor = Color.BLACK;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    /** The highlighted entries, or null for none. */
    private Entry[] highlighted;

    /** Centre and radius of the last draw, for taps. */
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
        invalidate();
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(String text) {
        this.centerText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    /** Sweeps the slices in over the given time. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis);
    }

    /** Moves the given entries' slices out; null moves all back. */
    public void highlightValues(Entry[] entries) {
        this.highlighted = entries;
        invalidate();
    }

    private boolean isHighlighted(Entry entry) {
        return highlighted != null && Arrays.asList(highlighted).contains(entry);
    }

    private float total() {
        float total = 0f;
        for (Entry entry : mData.getDataSet().getEntries()) {
            total += Math.abs(entry.getVal());
        }
        return total;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
            colors.add(mData.getDataSet().getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet dataSet = mData.getDataSet();
        List<Entry> entries = dataSet.getEntries();
        float shift = dp(dataSet.getSelectionShift());
        centerX = content.centerX();
        centerY = content.centerY();
        radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = total();

        // Slices.
        float gapDegrees = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = total > 0 ? Math.abs(entry.getVal()) / total * 360f * phase : 0f;
            float drawn = entries.size() > 1 ? Math.max(0f, sweep - gapDegrees) : sweep;
            if (drawn > 0) {
                float dx = 0f;
                float dy = 0f;
                if (isHighlighted(entry)) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    dx = (float) Math.cos(middle) * shift;
                    dy = (float) Math.sin(middle) * shift;
                }
                paint.setColor(dataSet.getColor(i));
                canvas.drawPath(slice(centerX + dx, centerY + dy, radius, holeRadius, angle + (sweep - drawn) / 2f, drawn), paint);
            }
            angle += sweep;
        }

        // Ring around the hole, then the hole.
        if (drawHole) {
            float ringRadius = radius * transparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                Path ring = new Path();
                ring.setFillType(Path.FillType.EVEN_ODD);
                ring.addCircle(centerX, centerY, ringRadius, Path.Direction.CW);
                ring.addCircle(centerX, centerY, holeRadius, Path.Direction.CW);
                canvas.drawPath(ring, paint);
            }
            if (Color.alpha(holeColor) > 0) {
                paint.setColor(holeColor);
                canvas.drawCircle(centerX, centerY, holeRadius, paint);
            }
        }

        // Values on the slices.
        if (dataSet.isDrawValuesEnabled() && total > 0) {
            textPaint.setTextSize(dp(dataSet.getValueTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(mData.getValueTextColor());
            float labelRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.7f;
            angle = rotationAngle;
            for (Entry entry : entries) {
                float sweep = Math.abs(entry.getVal()) / total * 360f * phase;
                double middle = Math.toRadians(angle + sweep / 2f);
                float value = usePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
                String text = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(value) : valueFormat.format(value);
                canvas.drawText(text, centerX + (float) Math.cos(middle) * labelRadius,
                        centerY + (float) Math.sin(middle) * labelRadius + textPaint.getTextSize() / 3, textPaint);
                angle += sweep;
            }
        }

        // Centre text.
        if (drawHole && drawCenterText && centerText != null && !centerText.isEmpty()) {
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(centerTextColor);
            canvas.drawText(centerText, centerX, centerY + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /** A pie slice, or a ring piece when there is a hole. */
    private static Path slice(float cx, float cy, float radius, float holeRadius, float start, float sweep) {
        Path path = new Path();
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        if (sweep >= 360f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            if (holeRadius > 0) {
                path.addCircle(cx, cy, holeRadius, Path.Direction.CW);
            }
            return path;
        }
        if (holeRadius > 0) {
            RectF inner = new RectF(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
            path.arcTo(outer, start, sweep);
            path.arcTo(inner, start + sweep, -sweep);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outer, start, sweep);
        }
        path.close();
        return path;
    }

    /** A tap on a slice highlights it; a tap on it again, or beside the pie, clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTapEnabled || mData == null || mData.getDataSet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry tapped = entryAt(event.getX(), event.getY());
            highlightValues(tapped == null || isHighlighted(tapped) ? null : new Entry[]{tapped});
            performClick();
        }
        return true;
    }

    private Entry entryAt(float x, float y) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = total();
        if (distance > radius || distance < holeRadius || total <= 0) {
            return null;
        }
        float tapAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        float offset = ((tapAngle - rotationAngle) % 360f + 360f) % 360f;
        float angle = 0f;
        for (Entry entry : mData.getDataSet().getEntries()) {
            angle += Math.abs(entry.getVal()) / total * 360f;
            if (offset < angle) {
                return entry;
            }
        }
        return null;
    }
}
