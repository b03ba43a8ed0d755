/*
 * Stand-in for MPAndroidChart's PieChart (the library is not served here; see Chart): draws one
 * data set as slices, each in its data set's colour, as a ring when it has a hole; a drag turns it
 * when rotation is on, and a tap on a slice reports the slice's entry to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private int holeColor = Color.WHITE;
    /** Percent of the radius. */
    private float holeRadius = 50f;
    private int transparentCircleAlpha = 100;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float rotationAngle = 270f;
    private float centerX, centerY, radius;
    private float touchAngle, touchX, touchY;
    private boolean dragged;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The colour of a centre text; this chart draws none. */
    public void setCenterTextColor(int color) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        float total = total(set);
        // offsets that widen the area past the view's edges move the pie no further than those edges
        area.intersect(0, 0, getWidth(), getHeight());
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f * 0.9f;
        if (total <= 0 || radius <= 0) {
            return;
        }
        float inner = radius * holeRadius / 100f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = 360f * value / total * phase;
            float space = value < total ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
            paint.setColor(set.getColor(i));
            if (sweep > space) {
                if (inner > 0) {
                    // a ring: a stroke as wide as the ring, along its middle
                    float middle = (radius + inner) / 2f;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(radius - inner);
                    canvas.drawArc(new RectF(centerX - middle, centerY - middle, centerX + middle, centerY + middle),
                            angle + space / 2f, sweep - space, false, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
                            angle + space / 2f, sweep - space, true, paint);
                }
            }
            if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                double middleAngle = Math.toRadians(angle + sweep / 2f);
                float at = (radius + inner) / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(value), centerX + at * (float) Math.cos(middleAngle),
                        centerY + at * (float) Math.sin(middleAngle), paint);
            }
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        if (inner > 0) {
            // a half-transparent rim just inside the hole's edge, then the hole
            paint.setColor(Color.WHITE);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, inner, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, inner * 0.92f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchAngle = angle;
                touchX = event.getX();
                touchY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.hypot(event.getX() - touchX, event.getY() - touchY) > dp(8);
                if (rotationEnabled && dragged) {
                    rotationAngle = (rotationAngle + angle - touchAngle + 360f) % 360f;
                    touchAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && selectionListener != null) {
                    select(event.getX(), event.getY(), angle);
                }
                return true;
        }
        return false;
    }

    private float angleAt(float x, float y) {
        return (float) ((Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 360f) % 360f);
    }

    /** Tells the listener which slice lies under a tap, or that none does. */
    private void select(float x, float y, float angle) {
        PieDataSet set = data.getDataSet();
        double distance = Math.hypot(x - centerX, y - centerY);
        float total = total(set);
        if (total > 0 && distance <= radius && distance >= radius * holeRadius / 100f) {
            float from = (angle - rotationAngle + 360f) % 360f;
            float end = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                end += 360f * set.getEntryForIndex(i).getValue() / total;
                if (from < end) {
                    // The highlight carries nothing here. MPAndroidChart's own holds the selected
                    // entry's x and its data set's index.
                    selectionListener.onValueSelected(set.getEntryForIndex(i), new Highlight());
                    return;
                }
            }
        }
        selectionListener.onNothingSelected();
    }

    private static float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }
}
