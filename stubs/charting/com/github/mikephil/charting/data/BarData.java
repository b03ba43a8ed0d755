/*
 * Stand-in for MPAndroidChart's BarData (the library is not served here; see charts/Chart): the
 * data set that a bar chart draws.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
