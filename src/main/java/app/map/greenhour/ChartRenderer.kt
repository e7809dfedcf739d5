/*
 * Fill formatter that places a line data set's fill boundary at the wrapped chart's left-axis
 * minimum, which GreenHourChart sets to 0. The area is therefore filled down to the bottom of the
 * value axis.
 */
package app.map.greenhour

import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ChartRenderer(val chart: GreenHourChart) : IFillFormatter {

    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {
        return chart.leftAxis.axisMinimum
    }
}
