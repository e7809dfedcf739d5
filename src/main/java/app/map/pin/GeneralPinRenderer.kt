/*
 * Draws the small non-mega pins. Each state method stores a background drawable and an optional
 * count in fields, then calls the overridden toBitmap. That method copies the stored values into
 * the views before the base class takes the snapshot. States that show no number set the count to
 * null, which clears digits left from an earlier call. Beyond PinBitmaps, it adds normal() through
 * PinRenderer.
 */
package app.map.pin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.map.ui.MapPinDrawable
import com.galmetia.network.R

open class GeneralPinRenderer(val context: Context) : PinRenderer(context) {
    val numView: TextView
    val backgroundView: ImageView
    /**
     * toBitmap uses this fallback whenever drawable is null. That happens before any state method
     * has run, or when getDrawable returns null.
     */
    private var defaultIcon: MapPinDrawable = MapPinDrawable(context)
    private var drawable: Drawable? = null
    /**
     * Null means no number is shown, because toBitmap turns it into an empty string.
     */
    private var batteryCount: Int? = null


    /**
     * This runs after ViewSnapshot's constructor has inflated view, so the lookups find the layout
     * that createView returned.
     */
    init {

        numView = view.findViewById(R.id.num_txt)
        backgroundView = view.findViewById(R.id.background_view)
    }

    override fun batteryCountGreen(batteryCount: Int): Bitmap {
        drawable = context.getDrawable(R.drawable.small_batterycount_green)
        this.batteryCount = batteryCount
        return toBitmap()
    }

    override fun charging(): Bitmap {
        drawable = context.getDrawable(R.drawable.small_charging)
        this.batteryCount = null
        return toBitmap()
    }

    override fun batteryCountNormal(batteryCount: Int): Bitmap {
        drawable = context.getDrawable(R.drawable.small_batterycount_normal)
        this.batteryCount = batteryCount
        return toBitmap()
    }

    override fun normal(): Bitmap {
        drawable = context.getDrawable(R.drawable.small_normal)
        this.batteryCount = null
        return toBitmap()
    }

    override fun notAvailable(): Bitmap {
        drawable = context.getDrawable(R.drawable.small_normal_na)
        this.batteryCount = null
        return toBitmap()
    }


    /**
     * This is called during ViewSnapshot construction, before defaultIcon and the other fields
     * exist, so it uses only the context passed in.
     */
    @SuppressLint("InflateParams")
    override fun createView(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_icon_marker_default, null)
    }

    /**
     * The stored state is applied again on every call. Example: batteryCountGreen(7) stores the
     * green drawable and 7, so the view shows "7" on the green background. A later charging()
     * clears the text to "".
     */
    override fun toBitmap(): Bitmap {
        val drawable: Drawable = this.drawable ?: defaultIcon
        backgroundView.setImageDrawable(drawable)
        val str = batteryCount?.toString() ?: ""
        numView.text = str
        return super.toBitmap()
    }

    companion object

}
