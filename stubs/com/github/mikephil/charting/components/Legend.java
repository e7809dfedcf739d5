// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

/** A row of data-set labels with their colours, drawn bottom left while enabled. */
public class Legend extends ComponentBase {
}
