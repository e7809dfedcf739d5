// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the members the
// green-hour chart uses, holding what the app gives them; CombinedChart draws them plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** What every chart part has: on/off, and its text colour, typeface and size (dp). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected Typeface mTypeface = null;
    protected float mTextSize = 10f;

    public boolean isEnabled() { return mEnabled; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public int getTextColor() { return mTextColor; }
    public void setTextColor(int color) { mTextColor = color; }
    public Typeface getTypeface() { return mTypeface; }
    public void setTypeface(Typeface typeface) { mTypeface = typeface; }
    public float getTextSize() { return mTextSize; }
    /** In dp, kept between 6 and 24. */
    public void setTextSize(float size) { mTextSize = Math.max(6f, Math.min(24f, size)); }
}
