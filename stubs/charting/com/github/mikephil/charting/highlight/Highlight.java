/*
 * Stand-in for MPAndroidChart's Highlight (the library is not served here; see charts/Chart): the
 * mark of a selected value that a chart hands its selection listener with the value's entry (the
 * app reads nothing from it).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
