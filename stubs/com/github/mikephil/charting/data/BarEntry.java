// Stand-in for MPAndroidChart: see Entry.
package com.github.mikephil.charting.data;

/** One bar: centred on x, from 0 to y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
