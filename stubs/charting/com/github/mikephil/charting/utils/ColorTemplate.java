/*
 * Stand-in for MPAndroidChart's ColorTemplate (the library is not served here; see charts/Chart):
 * a set of bright colours that tell neighbouring bars apart.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These colours differ from MPAndroidChart's, though both sets have five.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(239, 83, 80), Color.rgb(255, 167, 38), Color.rgb(255, 213, 79),
            Color.rgb(102, 187, 106), Color.rgb(66, 165, 245)
    };
}
