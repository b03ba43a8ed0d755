/*
 * Stand-in for MPAndroidChart's Description (the library is not served here; see charts/Chart):
 * a text drawn in a chart's lower right corner; none when empty.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
