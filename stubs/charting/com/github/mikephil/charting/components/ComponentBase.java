/*
 * Stand-in for MPAndroidChart's ComponentBase (the library is not served here; see
 * charts/Chart): the text size (dp) and colour that a chart's parts are drawn with.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    /**
     * Any size is kept here. MPAndroidChart clamps it to 6–24 dp.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
