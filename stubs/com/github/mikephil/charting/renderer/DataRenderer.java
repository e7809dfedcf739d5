// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** Draws one kind of data of a chart in the chart's content area. */
public abstract class DataRenderer {
    private static final ValueFormatter VALUE_TEXT = new ValueFormatter() { };
    protected final CombinedChart mChart;
    protected final float mDensity;
    /** The paint the data is drawn with; a shader the app sets on it is kept. */
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DataRenderer(CombinedChart chart) {
        mChart = chart;
        mDensity = chart.getResources().getDisplayMetrics().density;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(9f * mDensity);
    }

    public Paint getPaintRender() { return mRenderPaint; }

    public abstract void drawData(Canvas c);

    /** The entry's value as text, centred just above (x, y). */
    protected void drawValue(Canvas c, float value, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(VALUE_TEXT.getFormattedValue(value), x, y - 4f * mDensity, mValuePaint);
    }
}
