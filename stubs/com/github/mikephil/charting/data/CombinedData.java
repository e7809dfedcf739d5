// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Line and bar data drawn together by a CombinedChart. */
public class CombinedData {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) { mLineData = data; }
    public void setData(BarData data) { mBarData = data; }
    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }

    /** Every data set, bars first. */
    public List<DataSet<?>> getDataSets() {
        List<DataSet<?>> all = new ArrayList<>();
        if (mBarData != null) all.addAll(mBarData.getDataSets());
        if (mLineData != null) all.addAll(mLineData.getDataSets());
        return all;
    }
}
