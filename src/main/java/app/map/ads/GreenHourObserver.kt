/*
 * Turns green hour results into a static chart image in the map's bottom sheet. On success it
 * fills 25 hourly line entries and the bar entries from the view model's wrapped data, raises one
 * indicator bar, and redraws the dashed base line and the time lines. It then lays the chart out
 * off screen and draws it into a bitmap shown in the day-of-week image view. A success for another
 * station, or one with no counts, is ignored, and error and loading both hide the diagram.
 */
package app.map.ads

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.log.NetLog
import app.map.greenhour.ChartRenderer
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.galmetia.network.R
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.ui.map.MapFragment

private const val TAG = "MapFragment"

class GreenHourObserver(private val mapFragment: MapFragment) : Observer<Resource<GreenHourData?>> {

    override fun onChanged(it: Resource<GreenHourData?>?) {
        NetLog.instance.logDebug(TAG, "getGreenHour $it")
        when (it!!.status) {
            Status.SUCCESS -> {
                if (mapFragment.greenHourChart != null && it.data != null) {
                    // A response is dropped when its vmId differs from the selected marker's id,
                    // so a late reply for a previously selected station does not replace the
                    // chart.
                    if (mapFragment.viewModel.currentMarkerData.get()?.id != it.data?.vmId ||
                        it.data?.timeCountList.isNullOrEmpty()
                    ) {
                        NetLog.instance.logDebug(TAG, "not request vm do nothing")
                        return
                    }
                    with(mapFragment) {
                        // The image is as wide as the screen and a third as tall; for example, a
                        // width of 1080 px gives a height of 360 px.
                        val (width, height) = with(Resources.getSystem().displayMetrics) {
                            widthPixels to widthPixels / 3
                        }

                        // The image view is made visible before the bitmap is drawn into it.
                        showGreenHourLottie(false)
                        binding.bottomSheetFull.dayOfWeekBinding.image.visibility = View.VISIBLE
                        val imageView = binding.bottomSheetFull.dayOfWeekBinding.image

                        // chartDataWrap supplies the values used below: the axis maximum, 24
                        // hourly averages, the indicator position and the base position.
                        val chartData = viewModel.chartDataWrap(it.data)
                        // Inside this block, this@run is greenHourChart, which provides the entry
                        // arrays, axes, colors, context and chart view.
                        greenHourChart?.run {
                            // top indicator rendering
                            this.leftAxis.axisMaximum =
                                chartData.maximumCount.toFloat()
                            val avgList = chartData.avgList
                            // require throws IllegalArgumentException unless there are exactly 24
                            // averages, one for each entry index from 0 to 23.
                            require(avgList.size == 24) { "list size should be 24" }
                            avgList.forEachIndexed { index, value ->
                                this.hourEntries[index] = Entry(index.toFloat(), value)
                            }
                            // the 25th entry repeats the first one
                            this.hourEntries[24] =
                                Entry(24f, this.hourEntries[0].y)

                            // curve indicator
                            val indicatorPos = chartData.indicatorPosition
                            // Only one bar stays raised. The last entry with a positive height is
                            // flattened before the new indicator is set, so repeated updates do
                            // not leave old bars standing.
                            this@run.entries.findLast {
                                it.y > 0
                            }?.let { this@run.entries.indexOf(it) }?.let {
                                // reset the raised entry to zero height
                                this@run.entries[it] = BarEntry(it + .5f, 0f)
                            }
                            // Only 0 to 23 passes this check. The raised bar takes the height
                            // assigned to leftAxis.axisMaximum above.
                            require(indicatorPos in 0 until 24) { "pos value should be in range 0~24" }
                            // Bars sit between hour marks, so an indicator position of 5 becomes a
                            // bar at x 5.5.
                            this@run.entries[indicatorPos] =
                                BarEntry(indicatorPos + .5f, this@run.leftAxis.axisMaximum)

                            // green hour base line
                            val lineStartPos = chartData.basePosition
                            // Clearing first keeps repeated successes from stacking base lines,
                            // and drawing limit lines behind the data keeps the dashed line under
                            // the curve.
                            with(this@run.leftAxis) {
                                removeAllLimitLines() //remove base line before
                                setDrawLimitLinesBehindData(true)
                                addLimitLine(LimitLine(lineStartPos.toFloat(), "").apply {
                                    lineColor = this@run.getColor(R.color.green_hour_baseline)
                                    lineWidth = 1f
                                    // Dashes of length 20 are separated by gaps of 8, with no
                                    // phase offset.
                                    enableDashedLine(20f, 8f, 0f)
                                })
                            }
                            this@run.chart.apply {
                                // The combined data holds two layers: the filled average line
                                // built over hourEntries, and the gradient indicator bars built
                                // over entries.
                                data = CombinedData().apply {
                                    this@apply.setData(
                                        LineData( LineDataSet(hourEntries, "Avg").apply {
                                            lineWidth = 1.5f
                                            mode = LineDataSet.Mode.LINEAR
                                            // ChartRenderer is the fill formatter, which in this
                                            // chart library supplies the y position the filled
                                            // area reaches.
                                            fillFormatter =
                                                ChartRenderer(
                                                    this@run
                                                )
                                            fillDrawable =
                                                ContextCompat.getDrawable(this@run.context, R.drawable.fade_green)
                                            setDrawFilled(true)
                                            setDrawCircles(false)
                                            setDrawValues(false)
                                        }))
                                    this@apply.setData(
                                        BarData(BarDataSet(entries, "Indicator Bar").apply {
                                            this.setDrawValues(false)
                                            this.setGradientColor(
                                                this@run.getColor(R.color.green_hour_indicator_blue_start),
                                                this@run.getColor(R.color.green_hour_indicator_blue_end)
                                            )
                                        }))
                                }
                            }
                            // time line by vertical
                            val lineSize = 1.5f
                            this.rightAxis.removeAllLimitLines() // remove earlier time line
                            val interval = 6
                            // Steps of 6 from 3 add four limit lines, at 3, 9, 15 and 21.
                            for (x in 3..24 step interval) {
                                this.rightAxis.addLimitLine(LimitLine(x.toFloat()).apply {
                                    lineWidth = lineSize
                                    lineColor =
                                        this@run.getColor(R.color.green_hour_time_line)
                                })
                            }

                            // change color to make linear gradient
                            (chart.renderer as? CombinedChartRenderer)?.let {
                                // get(0) throws if the combined renderer has no LineChartRenderer.
                                // A renderer that is not combined skips the gradient step.
                                val linearGradientRenderer =
                                    it.subRenderers?.filterIsInstance(LineChartRenderer::class.java)
                                        ?.get(0)
                                // The gradient runs vertically: the start color fills the top
                                // quarter of 400 px and blends into the end color at 400 px. CLAMP
                                // keeps the end color below that point.
                                linearGradientRenderer?.paintRender?.shader = LinearGradient(
                                    0f,
                                    0f,
                                    0f, 400f,
                                    intArrayOf(
                                        this@run.getColor(
                                            R.color.green_hour_line_start
                                        ),
                                        this@run.getColor(
                                            R.color.green_hour_line_end
                                        )
                                    ), floatArrayOf(0.25f, 1f), Shader.TileMode.CLAMP
                                )
                            }

                            // The chart is shown as a bitmap, not as a live view, so after
                            // invalidation it is measured, laid out and drawn onto an ARGB_8888
                            // canvas by hand.
                            chart.invalidate()


                            // Measure the chart layout
                            chart.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            // layout fixes the chart at width by height, whatever the unspecified
                            // measure returned, so the chart matches the bitmap it is drawn into.
                            chart.layout(0, 0, width, height)

                            // Create the bitmap with the actual dimensions
                            val finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val c = Canvas(finalBitmap)
                            chart.draw(c)

                            imageView.setImageBitmap(finalBitmap)

                        }
                    }
                }
            }
            // Error and loading both hide the diagram, so an old chart is not left on screen while
            // a request is pending or after it fails.
            Status.ERROR -> {
                mapFragment.hideGreenHourDiagram()
                NetLog.instance.logDebug(TAG, "get green hour fail... ${it.serverResultCode}")
            }
            Status.LOADING -> {
                mapFragment.hideGreenHourDiagram()
                NetLog.instance.logDebug(TAG, "waiting get green hour result")
            }
        }
    }

}
