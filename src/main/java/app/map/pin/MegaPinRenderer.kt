/*
 * Draws the small mega pins with the same scheme as the non-mega small renderer, using the super_
 * drawables and the mega layout. State methods record a background drawable and an optional count.
 * The overridden toBitmap writes these into numView and backgroundView, then delegates to
 * ViewSnapshot for the measure, layout and draw. States that carry no number reset the count to
 * null, so earlier digits do not remain.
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

open class MegaPinRenderer(val context: Context) : PinRenderer(context) {
    val numView: TextView
    val backgroundView: ImageView
    /**
     * This fallback is drawn while drawable is null, either before the first state call or when
     * getDrawable yields null.
     */
    private var defaultIcon: MapPinDrawable = MapPinDrawable(context)
    private var drawable: Drawable? = null
    /**
     * A null count renders as an empty string in toBitmap.
     */
    private var batteryCount: Int? = null


    /**
     * This runs after the base constructor has set view, so findViewById searches the inflated
     * mega layout.
     */
    init {

        numView = view.findViewById(R.id.num_txt)
        backgroundView = view.findViewById(R.id.background_view)
    }

    override fun batteryCountGreen(batteryCount: Int): Bitmap {
        drawable = context.getDrawable(R.drawable.super_batterycount_green)
        this.batteryCount = batteryCount
        return toBitmap()
    }

    override fun charging(): Bitmap {
        drawable = context.getDrawable(R.drawable.super_charging)
        this.batteryCount = null
        return toBitmap()
    }

    override fun batteryCountNormal(batteryCount: Int): Bitmap {
        drawable = context.getDrawable(R.drawable.super_batterycount_normal)
        this.batteryCount = batteryCount
        return toBitmap()
    }

    override fun normal(): Bitmap {
        drawable = context.getDrawable(R.drawable.super_normal)
        this.batteryCount = null
        return toBitmap()
    }

    override fun notAvailable(): Bitmap {
        drawable = context.getDrawable(R.drawable.super_normal_na)
        this.batteryCount = null
        return toBitmap()
    }


    /**
     * This is invoked from ViewSnapshot's constructor while this class's fields are still
     * uninitialized, so it touches nothing but its argument.
     */
    @SuppressLint("InflateParams")
    override fun createView(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_icon_marker_mega, null)
    }

    /**
     * The last stored state is reapplied on each call. Example: batteryCountNormal(120) shows
     * "120" on the normal background, and a following notAvailable() shows the unavailable
     * drawable with no text.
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
