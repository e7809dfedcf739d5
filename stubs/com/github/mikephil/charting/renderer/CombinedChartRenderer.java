// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.charts.CombinedChart;
import java.util.ArrayList;
import java.util.List;

/** Holds one renderer per kind of data the chart has (bars, then lines) and draws them in that order. */
public class CombinedChartRenderer extends DataRenderer {
    private final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart) { super(chart); }

    /** Rebuilt whenever the chart gets new data, so a fresh line renderer has a fresh paint. */
    public void createRenderers() {
        mRenderers.clear();
        if (mChart.getBarData() != null) mRenderers.add(new BarChartRenderer(mChart));
        if (mChart.getLineData() != null) mRenderers.add(new LineChartRenderer(mChart));
    }

    public List<DataRenderer> getSubRenderers() { return mRenderers; }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawData(c);
    }
}
