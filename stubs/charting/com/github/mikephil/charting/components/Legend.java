/*
 * Stand-in for MPAndroidChart's Legend (the library is not served here; see charts/Chart): the
 * entries a chart draws beside or below its data, either set by the app or one per data set.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendEntry[] custom;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /*
     * Alignment, orientation and drawing inside: their one value each is the placement that
     * BELOW_CHART_LEFT draws (below the data, from the left, in a row, outside the data's area).
     */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean inside) {
    }

    /** Entries that replace the ones made from the data. */
    public void setCustom(LegendEntry[] entries) {
        custom = entries;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /** The custom entries, or else one per data set with a label: the label and its first colour. */
    public LegendEntry[] getEntries(ChartData<?> data) {
        if (custom != null) {
            return custom;
        }
        List<LegendEntry> entries = new ArrayList<>();
        for (DataSet<?> set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                entries.add(new LegendEntry(set.getLabel(), null, 8f, 3f, null, set.getColor(0)));
            }
        }
        return entries.toArray(new LegendEntry[0]);
    }
}
