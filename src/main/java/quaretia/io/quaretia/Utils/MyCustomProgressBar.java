/*
 * Draws a circular progress ring: a full grey oval first, then a blue arc whose sweep is the
 * progress's share of progressMax, starting at the top and running clockwise. Every setter stores
 * its value and calls invalidate, so onDraw recomputes the ring from the current fields.
 * setProgressWithAnimation drives the same progress through ObjectAnimator, which finds
 * getProgress and setProgress by the property name "progress".
 */
package quaretia.io.quaretia.Utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that shows progress out of progressMax, drawn clockwise from the top over a grey ring. */
public class MyCustomProgressBar extends View {
    /**
     * In the same units as progressMax; with the default maximum of 100 it acts as a percentage.
     */
    private float progress = 0;
    private float progressMax = 100;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw does not allocate.
     */
    private final RectF rect = new RectF();

    /**
     * The only constructor takes an AttributeSet, as XML inflation needs; stroke widths stay 0, a
     * hairline, until their setters are called.
     */
    public MyCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#D6D6D6"));
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setColor(Color.parseColor("#003C82"));
    }

    public void setProgressBarWidth(float width) {
        foregroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBackgroundProgressBarWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress, int duration) {
        // Animates from the current value, read through getProgress, to the given one; each frame
        // goes through setProgress, which redraws.
        ObjectAnimator.ofFloat(this, "progress", progress).setDuration(duration).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the thicker stroke so both rings stay inside the view; widths 10 and 6
        // give an inset of 5.
        float inset = Math.max(foregroundPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()) / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(rect, backgroundPaint);
        // Starts at -90 degrees, the top, with sweep 360 * progress / progressMax, so 25 of 100
        // draws a quarter from twelve to three o'clock; a maximum of 0 or less draws no arc.
        canvas.drawArc(rect, -90, progressMax > 0 ? 360 * progress / progressMax : 0, false, foregroundPaint);
    }
}
