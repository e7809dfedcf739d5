// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.interfaces.datasets;

/** A line data set, as fill formatters see it. */
public interface ILineDataSet {
    int getEntryCount();
}
