// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/** The entries of one line or bar series, its label, colour and value texts. */
public abstract class DataSet<T extends Entry> {
    protected final List<T> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private boolean mDrawValues = true;

    public DataSet(List<T> entries, String label) {
        // A null list is kept, so getEntryCount throws, unlike MPAndroidChart, which puts an empty
        // list in its place.
        mEntries = entries;
        mLabel = label;
    }

    public List<T> getEntries() { return mEntries; }
    public int getEntryCount() { return mEntries.size(); }
    public T getEntryForIndex(int index) { return mEntries.get(index); }
    public String getLabel() { return mLabel; }
    public int getColor() { return mColor; }
    public void setColor(int color) { mColor = color; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public float getXMin() { float v = Float.MAX_VALUE; for (T e : mEntries) v = Math.min(v, e.getX()); return v; }
    public float getXMax() { float v = -Float.MAX_VALUE; for (T e : mEntries) v = Math.max(v, e.getX()); return v; }
    public float getYMin() { float v = Float.MAX_VALUE; for (T e : mEntries) v = Math.min(v, e.getY()); return v; }
    public float getYMax() { float v = -Float.MAX_VALUE; for (T e : mEntries) v = Math.max(v, e.getY()); return v; }
}
