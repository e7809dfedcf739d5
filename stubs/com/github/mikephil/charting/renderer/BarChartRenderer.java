// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws each bar from 0 to its value, bar-width wide, and its value above it. */
public class BarChartRenderer extends DataRenderer {
    public BarChartRenderer(CombinedChart chart) { super(chart); }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float left = mChart.pixelX(e.getX() - half), right = mChart.pixelX(e.getX() + half);
                float base = mChart.pixelY(0f), tip = mChart.pixelY(e.getY());
                float top = Math.min(base, tip), bottom = Math.max(base, tip);
                if (mChart.isDrawBarShadowEnabled()) {
                    mRenderPaint.setShader(null);
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(left, mChart.getContentRect().top, right, mChart.getContentRect().bottom, mRenderPaint);
                }
                int[] gradient = set.getGradientColor();
                if (gradient != null) {
                    mRenderPaint.setShader(new LinearGradient(left, bottom, left, top, gradient[0], gradient[1], Shader.TileMode.MIRROR));
                } else {
                    mRenderPaint.setShader(null);
                    mRenderPaint.setColor(set.getColor());
                }
                if (bottom > top) c.drawRect(left, top, right, bottom, mRenderPaint);
                // Value text goes above the bar's top even for negative values, in the set's
                // colour; MPAndroidChart puts a negative value's text below the bar and colours
                // value text black by default.
                if (set.isDrawValuesEnabled()) drawValue(c, e.getY(), (left + right) / 2f, top, set.getColor());
            }
        }
    }
}
