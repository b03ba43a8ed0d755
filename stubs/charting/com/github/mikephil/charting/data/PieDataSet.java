/*
 * Stand-in for MPAndroidChart's PieDataSet (the library is not served here; see charts/Chart): the
 * slices of a pie and the gap between them (dp at the rim).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace = 0f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * The gap is kept as given. MPAndroidChart clamps it to 0–20 dp.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
