// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain View that
// holds the chart parts and data the app gives it and draws them (grid, limit lines, bars, lines, labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import java.util.List;

/** Bars and lines in one chart, against the left axis and the x axis. */
public class CombinedChart extends View implements LineDataProvider {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final CombinedChartRenderer mRenderer = new CombinedChartRenderer(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;
    private CombinedData mData;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBarShadow = false;
    private boolean mDrawBorders = false;
    private boolean mHighlightFullBarEnabled = true;
    private boolean mTouchEnabled = true;

    public CombinedChart(Context context) { this(context, null); }

    public CombinedChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public boolean isHighlightFullBarEnabled() { return mHighlightFullBarEnabled; }
    /** Kept only: this chart highlights nothing. */
    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBarEnabled = enabled; }
    /**
     * Only stored: this View overrides no touch handling, unlike MPAndroidChart, where touch
     * drives dragging, scaling and highlighting.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isTouchEnabled() { return mTouchEnabled; }

    public CombinedData getData() { return mData; }

    public void setData(CombinedData data) {
        mData = data;
        mRenderer.createRenderers();
        invalidate();
    }

    @Override
    public LineData getLineData() { return mData == null ? null : mData.getLineData(); }
    public BarData getBarData() { return mData == null ? null : mData.getBarData(); }
    public RectF getContentRect() { return mContent; }

    /** Pixel column of an x value. */
    public float pixelX(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / range * mContent.width();
    }

    /** Pixel row of a value on the left axis. */
    public float pixelY(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - mAxisLeft.getAxisMinimum()) / range * mContent.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (50f * mDensity);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        calcMinMax();
        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() * mDensity * 1.5f : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float pad = 10f * mDensity;
        mContent.set(pad, pad + (bottom ? 0 : labelHeight), getWidth() - pad, getHeight() - pad - (bottom ? labelHeight : 0));
        if (mDrawGridBackground) {
            fill(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        if (mXAxis.isEnabled()) drawGrid(canvas, mXAxis, true);
        if (mAxisLeft.isEnabled()) drawGrid(canvas, mAxisLeft, false);
        drawLimitLines(canvas, true);
        mRenderer.drawData(canvas);
        drawLimitLines(canvas, false);
        drawAxisLines(canvas, bottom);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        // Only the x axis gets labels here; MPAndroidChart also draws the labels of each enabled Y
        // axis beside the content.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) drawXLabels(canvas, bottom);
        drawTexts(canvas);
    }

    private void fill(int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    /** X range from the data (bars widen it by half a bar each side), Y range from the data or the app. */
    private void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin > xMax) { xMin = 0f; xMax = 1f; yMin = 0f; yMax = 1f; }
        if (getBarData() != null) {
            xMin -= getBarData().getBarWidth() / 2f;
            xMax += getBarData().getBarWidth() / 2f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        // The right axis gets its range, but only its limit lines are drawn; MPAndroidChart also
        // draws its grid, line and labels while it is enabled.
        mAxisRight.calculate(yMin, yMax);
    }

    /** Positions of the axis labels and grid lines: labelCount steps rounded to 1, 2 or 5 times a power of ten. */
    private float[] labelValues(AxisBase axis) {
        // Derives its step from the range divided by labelCount minus one, so tick positions can
        // differ from MPAndroidChart, which divides by labelCount and rounds up to the next
        // significant digit.
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        double raw = (max - min) / (axis.getLabelCount() - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude >= 5 ? 5 * magnitude : raw / magnitude >= 2 ? 2 * magnitude : magnitude;
        double first = Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (first + i * step);
        return values;
    }

    private void drawGrid(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isDrawGridLinesEnabled()) return;
        mPaint.setStyle(Paint.Style.STROKE);
        // Grid lines are always 1dp wide here, while MPAndroidChart uses each axis's own grid line
        // width.
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(axis.getGridColor());
        mPaint.setPathEffect(axis.getGridDashPathEffect());
        for (float v : labelValues(axis)) {
            if (vertical) canvas.drawLine(pixelX(v), mContent.top, pixelX(v), mContent.bottom, mPaint);
            else canvas.drawLine(mContent.left, pixelY(v), mContent.right, pixelY(v), mPaint);
        }
        mPaint.setPathEffect(null);
    }

    /** Limit lines of the enabled axes that go behind (or in front of) the data. */
    private void drawLimitLines(Canvas canvas, boolean behind) {
        AxisBase[] axes = {mXAxis, mAxisLeft, mAxisRight};
        for (AxisBase axis : axes) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behind) continue;
            for (LimitLine line : axis.getLimitLines()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(line.getLineWidth() * mDensity);
                mPaint.setPathEffect(line.getDashPathEffect());
                if (axis == mXAxis) {
                    float x = pixelX(line.getLimit());
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                } else {
                    float y = pixelY(line.getLimit());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                    if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                        fill(line.getTextColor());
                        mPaint.setPathEffect(null);
                        mPaint.setTextSize(line.getTextSize() * mDensity);
                        mPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(line.getLabel(), mContent.right, y - 2f * mDensity, mPaint);
                    }
                }
                mPaint.setPathEffect(null);
            }
        }
    }

    private void drawAxisLines(Canvas canvas, boolean bottom) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
    }

    private void drawXLabels(Canvas canvas, boolean bottom) {
        fill(mXAxis.getTextColor());
        mPaint.setTypeface(mXAxis.getTypeface());
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float y = bottom ? mContent.bottom + mPaint.getTextSize() * 1.2f : mContent.top - mPaint.getTextSize() * 0.4f;
        for (float v : labelValues(mXAxis)) {
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v), pixelX(v), y, mPaint);
        }
        mPaint.setTypeface(null);
    }

    /** Description bottom right, legend (each data set's colour and label) bottom left, while enabled. */
    private void drawTexts(Canvas canvas) {
        if (mDescription.isEnabled()) {
            fill(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - 2f * mDensity, getHeight() - 2f * mDensity, mPaint);
        }
        if (mLegend.isEnabled()) {
            float x = 2f * mDensity, size = mLegend.getTextSize() * mDensity, y = getHeight() - 2f * mDensity;
            mPaint.setTextSize(size);
            mPaint.setTextAlign(Paint.Align.LEFT);
            List<DataSet<?>> sets = mData.getDataSets();
            for (DataSet<?> set : sets) {
                fill(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, mPaint);
                x += size * 1.5f;
                fill(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x += mPaint.measureText(set.getLabel()) + size;
            }
        }
    }
}
