/*
 * Draws the large pins for the non-mega renderer: it edits one inflated layout and snapshots it
 * into a bitmap. Each PinBitmaps method sets the number text, the indicator visibility, the bubble
 * background and the pin image, then calls the inherited toBitmap. Every call reuses and changes
 * the same views, and each one returns a new bitmap. A view that a method does not set keeps the
 * value from the previous call.
 */
package app.map.pin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmetia.network.R

open class GeneralIndicatorPinRenderer(context: Context) : ViewSnapshot(context), PinBitmaps {
    /**
     * These views are looked up once, in the view that ViewSnapshot's constructor built through
     * createView.
     */
    val numText: TextView = view.findViewById(R.id.num_txt)
    val backgroundView: ImageView = view.findViewById(R.id.background_view)
    val indicatorView: View = view.findViewById(R.id.indicatorLayout)
    val pinImage: ImageView = view.findViewById(R.id.pin_img)

    override fun batteryCountGreen(batteryCount: Int): Bitmap {
        numText.text = "$batteryCount"
        indicatorView.visibility = View.VISIBLE
        // This is the two-digit bubble. PinBitmapSelector sends only counts up to 100 to this
        // renderer.
        backgroundView.setImageResource(R.drawable.bubble_2_digits)
        pinImage.setImageResource(R.drawable.large_green)
        return toBitmap()
    }

    override fun charging(): Bitmap {
        numText.text = ""
        indicatorView.visibility = View.VISIBLE
        backgroundView.setImageResource(R.drawable.bubble_charging)
        pinImage.setImageResource(R.drawable.large_normal)
        return toBitmap()
    }

    override fun batteryCountNormal(batteryCount: Int): Bitmap {
        numText.text = "$batteryCount"
        indicatorView.visibility = View.VISIBLE
        backgroundView.setImageResource(R.drawable.bubble_2_digits)
        pinImage.setImageResource(R.drawable.large_normal)
        return toBitmap()
    }

    override fun notAvailable(): Bitmap {
        numText.text = ""
        // The indicator is hidden and the background image is left as it is, so it keeps whatever
        // the previous call set.
        indicatorView.visibility = View.GONE
        pinImage.setImageResource(R.drawable.large_normal_na)
        return toBitmap()
    }


    /**
     * This runs from ViewSnapshot's constructor before this class's fields are initialized, so it
     * may use only its parameter.
     */
    @SuppressLint("InflateParams")
    override fun createView(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_select_icon_marker_default, null)
    }

    companion object
}
