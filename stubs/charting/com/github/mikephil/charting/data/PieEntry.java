/*
 * Stand-in for MPAndroidChart's PieEntry (the library is not served here; see charts/Chart): the
 * value of one slice.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    /** The data the app attaches is not read back. */
    public PieEntry(float value, Object data) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
