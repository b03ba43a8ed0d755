/*
 * Stand-in for MPAndroidChart's AxisBase (the library is not served here; see charts/Chart): an
 * axis of a bar chart, whose line is drawn along its edge of the data unless turned off.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }
}
