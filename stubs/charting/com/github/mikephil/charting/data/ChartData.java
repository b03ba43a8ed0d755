/*
 * Stand-in for MPAndroidChart's ChartData (the library is not served here; see charts/Chart): the
 * data sets that one chart draws.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
