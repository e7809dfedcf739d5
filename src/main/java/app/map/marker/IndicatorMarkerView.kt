/*
 * Renders a map pin marker to a bitmap in one of four states: charging, not available, and a
 * battery count shown with a normal or a green pin. One inflated layout is reused for every state.
 * Each state method rewrites the count text, the indicator's visibility and the images, then calls
 * the inherited toBitmap(). Anything a call leaves unchanged carries over from the previous call.
 */
package app.map.marker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.map.pin.PinBitmaps
import app.map.pin.ViewSnapshot
import com.galmetia.network.R

internal open class IndicatorMarkerView(context: Context) : ViewSnapshot(context), PinBitmaps {

    /**
     * These views are looked up once, at construction, in the inherited view, so that view must
     * contain all four ids.
     */
    val indicatorNumText: TextView = view.findViewById(R.id.num_txt)
    val backgroundView: ImageView = view.findViewById(R.id.background_view)
    val indicatorView: View = view.findViewById(R.id.indicatorLayout)
    val pinImage: ImageView = view.findViewById(R.id.pin_img)

    /**
     * The layout is inflated with no parent, which lint flags; this annotation suppresses that
     * warning.
     */
    @SuppressLint("InflateParams")
    override fun createView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_select_icon_marker_xmas, null)
    }

    override fun charging(): Bitmap {
        // Clears any count that an earlier batteryCount call left in the shared text view.
        indicatorNumText.text = ""
        indicatorView.visibility = View.VISIBLE
        backgroundView.setImageResource(R.drawable.bubble_charging)
        pinImage.setImageResource(R.drawable.large_normal_xmas)
        return toBitmap()
    }

    override fun notAvailable(): Bitmap {
        indicatorNumText.text = ""
        indicatorView.visibility = View.GONE
        // backgroundView is not set here, so it keeps the image from the previous call while the
        // indicator is gone.
        pinImage.setImageResource(R.drawable.large_normal_na)
        return toBitmap()
    }

    override fun batteryCountNormal(batteryCount: Int): Bitmap {
        indicatorNumText.text = batteryCount.toString()
        indicatorView.visibility = View.VISIBLE
        backgroundView.setImageResource(R.drawable.bubble_2_digits)
        pinImage.setImageResource(R.drawable.large_normal_xmas)
        return toBitmap()
    }

    /**
     * Differs from batteryCountNormal only in the green pin image; for example, a count of 12
     * shows "12" in the bubble.
     */
    override fun batteryCountGreen(batteryCount: Int): Bitmap {
        indicatorNumText.text = batteryCount.toString()
        indicatorView.visibility = View.VISIBLE
        backgroundView.setImageResource(R.drawable.bubble_2_digits)
        pinImage.setImageResource(R.drawable.large_green_xmas)
        return toBitmap()
    }
}
