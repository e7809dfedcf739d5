// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** A chart that holds line data (handed to fill formatters). */
public interface LineDataProvider {
    LineData getLineData();
}
