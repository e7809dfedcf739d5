// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The bar series of a chart, and the bars' width in x units. */
public class BarData {
    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { mDataSets = Arrays.asList(dataSets); }

    public List<BarDataSet> getDataSets() { return mDataSets; }
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }
}
