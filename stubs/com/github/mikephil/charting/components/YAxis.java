// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

/** A vertical axis (left or right); the data sets are drawn against the left one. */
public class YAxis extends AxisBase {
}
