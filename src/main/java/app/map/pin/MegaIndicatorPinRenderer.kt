/*
 * Draws the large pins for the mega renderer, in the same way as the non-mega indicator renderer
 * but with its own layout. Each PinBitmaps method sets the number text, the indicator visibility,
 * a three-digit or charging bubble and the pin image, then snapshots the one shared view through
 * toBitmap. Views that a method does not touch keep their state from the previous call.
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

class MegaIndicatorPinRenderer(context: Context) : ViewSnapshot(context), PinBitmaps {
    /**
     * These are looked up once, in the view that ViewSnapshot's constructor obtained from
     * createView.
     */
    val numText: TextView = view.findViewById(R.id.num_txt)
    val backgroundView: ImageView = view.findViewById(R.id.background_view)
    val indicatorView: View = view.findViewById(R.id.indicatorLayout)
    val pinImage: ImageView = view.findViewById(R.id.pin_img)

    override fun batteryCountGreen(batteryCount: Int): Bitmap {
        numText.text = "$batteryCount"
        indicatorView.visibility = View.VISIBLE
        // This is the three-digit bubble. PinBitmapSelector sends counts above 100 here, such as
        // 150.
        backgroundView.setImageResource(R.drawable.bubble_3_digits)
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
        // This uses the same three-digit bubble as the green state; only the pin image differs.
        backgroundView.setImageResource(R.drawable.bubble_3_digits)
        pinImage.setImageResource(R.drawable.large_normal)
        return toBitmap()
    }

    override fun notAvailable(): Bitmap {
        numText.text = ""
        // The indicator is hidden and backgroundView is not reset, so it keeps the image from the
        // last call.
        indicatorView.visibility = View.GONE
        pinImage.setImageResource(R.drawable.large_normal_na)
        return toBitmap()
    }


    /**
     * This runs inside ViewSnapshot's constructor before this class's fields are initialized, so
     * it relies only on the parameter.
     */
    @SuppressLint("InflateParams")
    override fun createView(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_select_icon_marker_mega, null)
    }

    companion object
}
