/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart), which no registry
 * serves here: a small replacement written from the app's own calls, compiled into the app from
 * stubs/charting. Chart is the base view of its charts: it holds the data, the legend and the
 * description, draws those two around the area that a chart kind draws its data in, and runs the
 * entry animation.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected boolean touchEnabled = true;
    protected OnChartValueSelectedListener selectionListener;
    /** How much of the data is drawn (0 to 1); below 1 while an animation runs. */
    protected float phase = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private final Legend legend = new Legend();
    private int noDataTextColor = Color.BLACK;
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the data in the area left for it (the view less its legend and offsets). */
    protected abstract void drawData(Canvas canvas, RectF area);

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Offsets in dp added to the data area's edges (a negative one widens it past that edge). */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Draws the data growing from nothing over the longer of the two durations (ms). */
    public void animateXY(int durationX, int durationY) {
        // Here one phase runs over the longer duration. MPAndroidChart animates x and y apart,
        // each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Draws the data growing from nothing over the duration (ms). */
    public void animateY(int durationY) {
        animateXY(0, durationY);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        LegendEntry[] entries = legend.getEntries(data);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float line = Math.max(paint.getFontSpacing(), dp(formSize(entries))) + dp(legend.getYEntrySpace());
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float width = 0;
            for (LegendEntry entry : entries) {
                width = Math.max(width, paint.measureText(entry.label));
            }
            width += dp(formSize(entries) + legend.getXEntrySpace() * 2);
            area.right -= width;
            float y = (getHeight() - line * entries.length) / 2f;
            for (LegendEntry entry : entries) {
                drawLegendEntry(canvas, entry, getWidth() - getPaddingRight() - width, y, line);
                y += line;
            }
        } else {
            area.bottom -= line;
            float x = getPaddingLeft();
            for (LegendEntry entry : entries) {
                x = drawLegendEntry(canvas, entry, x, area.bottom, line) + dp(legend.getXEntrySpace());
            }
        }
        drawData(canvas, area);
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - dp(2), paint);
        }
    }

    private float formSize(LegendEntry[] entries) {
        float size = 0;
        for (LegendEntry entry : entries) {
            size = Math.max(size, entry.formSize);
        }
        return size;
    }

    /** Draws one legend entry (its form, then its label) from x on a line from top; returns where it ends. */
    private float drawLegendEntry(Canvas canvas, LegendEntry entry, float x, float top, float line) {
        float size = dp(entry.formSize);
        float middle = top + line / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(entry.formColor);
        Legend.LegendForm form = entry.form != null ? entry.form : legend.getForm();
        if (form == Legend.LegendForm.CIRCLE) {
            canvas.drawCircle(x + size / 2f, middle, size / 2f, paint);
        } else if (form == Legend.LegendForm.LINE) {
            float half = dp(entry.formLineWidth) / 2f;
            canvas.drawRect(x, middle - half, x + size, middle + half, paint);
        } else {
            canvas.drawRect(x, middle - size / 2f, x + size, middle + size / 2f, paint);
        }
        x += size + dp(legend.getXEntrySpace());
        paint.setColor(legend.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(entry.label, x, middle - (paint.ascent() + paint.descent()) / 2f, paint);
        return x + paint.measureText(entry.label);
    }
}
