// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Draws each line data set: fill (drawable or translucent colour), line, circles, values. */
public class LineChartRenderer extends DataRenderer {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(CombinedChart chart) { super(chart); }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            List<Entry> entries = new ArrayList<>(set.getEntries());
            // Entries are joined in x order whatever their list order, unlike MPAndroidChart,
            // which draws them in list order and expects the list sorted by x.
            Collections.sort(entries, (a, b) -> Float.compare(a.getX(), b.getX()));
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = mChart.pixelX(entries.get(i).getX()), y = mChart.pixelY(entries.get(i).getY());
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) drawFilled(c, set, line, entries);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            c.drawPath(line, mRenderPaint);
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(set.getColor());
            for (Entry e : entries) {
                float x = mChart.pixelX(e.getX()), y = mChart.pixelY(e.getY());
                // Circles here are solid, 4dp in radius and in the line's colour; MPAndroidChart
                // by default draws 8dp circles with a 4dp hole.
                if (set.isDrawCirclesEnabled()) c.drawCircle(x, y, 4f * mDensity, mFillPaint);
                if (set.isDrawValuesEnabled()) drawValue(c, e.getY(), x, y, set.getColor());
            }
        }
    }

    private void drawFilled(Canvas c, LineDataSet set, Path line, List<Entry> entries) {
        float fillTo = set.getFillFormatter() != null
                ? set.getFillFormatter().getFillLinePosition(set, mChart)
                : mChart.getAxisLeft().getAxisMinimum();
        Path area = new Path(line);
        area.lineTo(mChart.pixelX(entries.get(entries.size() - 1).getX()), mChart.pixelY(fillTo));
        area.lineTo(mChart.pixelX(entries.get(0).getX()), mChart.pixelY(fillTo));
        area.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            RectF content = mChart.getContentRect();
            c.save();
            c.clipPath(area);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(c);
            c.restore();
        } else {
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(set.getColor());
            mFillPaint.setAlpha(85);
            c.drawPath(area, mFillPaint);
        }
    }
}
