// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars, in one colour or a gradient from the start colour (base) to the end colour (top). */
public class BarDataSet extends DataSet<BarEntry> {
    private int[] mGradient;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }

    public void setGradientColor(int startColor, int endColor) { mGradient = new int[]{startColor, endColor}; }
    /** {start, end}, or null for the plain colour. */
    public int[] getGradientColor() { return mGradient; }
}
