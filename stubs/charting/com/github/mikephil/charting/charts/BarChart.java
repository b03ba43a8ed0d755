/*
 * Stand-in for MPAndroidChart's BarChart (the library is not served here; see Chart): draws each
 * entry as a bar in its data set's colour, side by side in x order, as tall as its value against
 * the largest one, with the value written at its end; the x axis runs along the bars' base and a y
 * axis up each side.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;

public class BarChart extends Chart<BarData> {
    /** A bar's width, as a part of the room each x value has. */
    private static final float BAR_WIDTH = 0.85f;
    /** Values are written with at most two decimals. */
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private boolean drawGridBackground;
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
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

    /** A line around the data's area. */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** A grey ground behind the data. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** A pale full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * This stub draws no axis labels and no y grid lines. MPAndroidChart, by default, labels both
     * axes and draws y grid lines.
     */
    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float first = Float.MAX_VALUE, last = -Float.MAX_VALUE, min = 0, max = 0, text = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                first = Math.min(first, entry.getX());
                last = Math.max(last, entry.getX());
                min = Math.min(min, entry.getY());
                max = Math.max(max, entry.getY());
            }
            if (set.isDrawValuesEnabled()) {
                text = Math.max(text, dp(set.getValueTextSize()));
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        if (first <= last && area.height() > 2 * text) {
            // room above the tallest bar (and below the lowest) for its value
            float top = area.top + text, bottom = area.bottom - (min < 0 ? text : 0);
            float scale = (bottom - top) / (max > min ? max - min : 1f);
            float zero = top + max * scale;
            float slot = area.width() / (last - first + 1);
            for (BarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry entry = set.getEntryForIndex(i);
                    float middle = area.left + (entry.getX() - first + 0.5f) * slot;
                    float half = slot * BAR_WIDTH / 2f;
                    if (xAxis.isDrawGridLinesEnabled()) {
                        paint.setColor(Color.LTGRAY);
                        canvas.drawLine(middle, top, middle, bottom, paint);
                    }
                    if (drawBarShadow) {
                        paint.setColor(Color.rgb(215, 215, 215));
                        canvas.drawRect(middle - half, top, middle + half, bottom, paint);
                    }
                    float end = zero - entry.getY() * scale * phase;
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(middle - half, Math.min(zero, end), middle + half, Math.max(zero, end), paint);
                    if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                        paint.setColor(set.getValueTextColor());
                        paint.setTextSize(dp(set.getValueTextSize()));
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(valueFormat.format(entry.getY()), middle,
                                entry.getY() < 0 ? end - paint.ascent() : end - paint.descent(), paint);
                    }
                }
            }
            paint.setColor(Color.DKGRAY);
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(area.left, zero, area.right, zero, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(area.right, area.top, area.right, area.bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(area, paint);
        }
    }
}
