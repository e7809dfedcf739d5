// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

/** The text drawn in the chart's bottom right corner while enabled. */
public class Description extends ComponentBase {
    private String mText = "Description Label";

    public String getText() { return mText; }
    public void setText(String text) { mText = text; }
}
