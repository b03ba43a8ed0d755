/*
 * Stand-in for MPAndroidChart's XAxis (the library is not served here; see charts/Chart): the axis
 * of a bar chart's x values, along the bottom of the bars, with a grid line through each bar's
 * place unless turned off.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawGridLines = true;

    /** BOTTOM is the one place this stand-in draws the axis. */
    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
