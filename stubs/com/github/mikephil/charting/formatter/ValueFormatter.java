// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: see ComponentBase.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Turns an axis or entry value into its label; by default one decimal. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
