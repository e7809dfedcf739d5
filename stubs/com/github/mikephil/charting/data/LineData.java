// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The line series of a chart. */
public class LineData {
    private final List<LineDataSet> mDataSets;

    public LineData(LineDataSet... dataSets) { mDataSets = Arrays.asList(dataSets); }

    public List<LineDataSet> getDataSets() { return mDataSets; }
}
