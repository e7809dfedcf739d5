/*
 * Inflates a CombinedChart from a layout and sets it up to show values across the 24 hours of a
 * day. It prepares one zero-valued bar per hour and one zero-valued line point per hour boundary.
 * It then styles the axes: the left axis spans 0 to axisMax, the right axis is hidden, and the x
 * axis draws gridlines and gets its labels from HourAxisFormatter.
 */
package app.map.greenhour

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.galmetia.network.R
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry

// Chart wrapper for green hour
class GreenHourChart(val context: Context, axisMax: Int = 100) {
    /**
     * The bars sit at x = hour + 0.5, so bar 0 is centred between gridlines 0 and 1 and bar 23
     * sits at 23.5.
     */
    val entries = arrayListOf<BarEntry>()
    /**
     * There are 25 points at x = 0 through 24, so the line covers both ends of the day.
     */
    val hourEntries = arrayListOf<Entry>()

    /**
     * The chart is inflated without a parent, so the root's layout params from the XML are not
     * applied; the lint warning about this is suppressed.
     */
    @SuppressLint("InflateParams")
    val chart = LayoutInflater.from(context).inflate(R.layout.partial_greenhour_view, null) as CombinedChart

    val formatter = HourAxisFormatter(this)
    val leftAxis = chart.axisLeft
    val rightAxis = chart.axisRight
    val xAxis = chart.xAxis

    init {
        (0 until 24).forEach { entries.add(BarEntry(it + 0.5f, 0f)) }
        (0 until 25).forEach { hourEntries.add(Entry(it.toFloat(), 0f)) }

        chart.description.isEnabled = false
        chart.setBackgroundColor(Color.WHITE)

        chart.setDrawGridBackground(false)
        chart.setDrawBarShadow(false)
        chart.setDrawBorders(false)
        chart.isHighlightFullBarEnabled = false
        // With touch disabled, the chart offers no highlighting, dragging or zooming.
        chart.setTouchEnabled(false)

        chart.legend.isEnabled = false

        leftAxis.setDrawGridLines(false)
        // Colour 0 is fully transparent, which hides the left grid and axis line while the axis
        // range still applies.
        leftAxis.gridColor = 0
        leftAxis.axisLineColor = 0
        // The value range is fixed at 0 to axisMax (100 by default) instead of scaling to the
        // data; ChartRenderer fills down to this minimum.
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = axisMax.toFloat()

        rightAxis.isEnabled = false

        xAxis.setDrawGridLines(true)
        xAxis.gridColor = getColor(R.color.green_hour_xaxis_line)
        // Asks for 25 labels to match the hour boundaries 0 through 24; HourAxisFormatter leaves
        // all of them blank except 3, 9, 15 and 21.
        xAxis.labelCount = 25
        xAxis.axisLineColor = 0
        // dash pattern of 10 on, 0 off (a solid line)
        xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10.0f, 0.0f), 0.0f))
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = getColor(R.color.green_hour_xaxis_text)
        xAxis.typeface = boldTypeface
        xAxis.textSize = TextSize
        xAxis.valueFormatter = formatter
    }

    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    companion object {
        private val boldTypeface = Typeface.DEFAULT_BOLD
        private const val TextSize = 9.5f

        data class ChartData(val avgList: List<Float>, val basePosition: Int, val indicatorPosition: Int, val maximumCount: Int)
    }
}
