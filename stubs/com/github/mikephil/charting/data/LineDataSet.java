// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

/** A line through its entries, optionally filled down to the fill formatter's position. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /** How points are joined; the app draws straight segments. */
    public enum Mode { LINEAR }

    private float mLineWidth = 1f;
    private Mode mMode = Mode.LINEAR;
    private IFillFormatter mFillFormatter;
    private Drawable mFillDrawable;
    private boolean mDrawFilled = false;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public float getLineWidth() { return mLineWidth; }
    /** In dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) { mLineWidth = Math.max(0.2f, Math.min(10f, width)); }
    public Mode getMode() { return mMode; }
    public void setMode(Mode mode) { mMode = mode; }
    public IFillFormatter getFillFormatter() { return mFillFormatter; }
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }
    public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
}
