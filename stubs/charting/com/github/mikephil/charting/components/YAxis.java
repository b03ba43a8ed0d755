/*
 * Stand-in for MPAndroidChart's YAxis (the library is not served here; see charts/Chart): the
 * value axis on the left or the right side of a bar chart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
