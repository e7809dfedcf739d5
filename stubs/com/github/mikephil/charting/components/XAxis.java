// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels go below or above the data. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition position) { mPosition = position; }
}
