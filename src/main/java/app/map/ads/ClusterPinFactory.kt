/*
 * Builds map marker icons: inflates the pin and cluster layouts once and turns each MapPinData
 * kind into a bitmap descriptor through PinRendererPair for iconCache. It can also draw a detached
 * inflated view into a Bitmap at its natural size.
 */
package app.map.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import app.map.pin.GeneralBatteryCount
import app.map.pin.GeneralBatteryCountDiscountable
import app.map.pin.GeneralDiscountedCount
import app.map.pin.GeneralRange
import app.map.pin.GeneralRangeUnknownCount
import app.map.pin.MapPinData
import app.map.pin.MegaBatteryCount
import app.map.pin.MegaBatteryCountDiscountable
import app.map.pin.MegaDiscountedCount
import app.map.pin.MegaRange
import app.map.pin.MegaRangeUnknownCount
import app.map.pin.PinRendererPair
import app.map.pin.UnavailableGeneral
import app.map.pin.UnavailableMega
import app.repository.HolidayState
import app.sensor.azimuth.ContextItemCache
import app.sensor.azimuth.LruItemCache
import com.galmetia.network.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * 地圖站點圖示與聚合圖示的產生器
 */
class ClusterPinFactory(val context: Context) {

    var holidayState: HolidayState? = null

    // 站點圖示產生器
    private val pinBitmaps = PinRendererPair(context)

    // 圖示用的版面
    private val viewMarker = LayoutInflater.from(context).inflate(R.layout.map_pin, null)
    /**
     * These views are inflated with a null parent, so each layout's root layout params are ignored
     * and the views stay detached.
     */
    private val viewGoStation = LayoutInflater.from(context).inflate(R.layout.gostation_pin, null)
    val clusteringLayout = LayoutInflater.from(context).inflate(R.layout.clustering_circle_pin, null)
    val clusterIconCache = SparseArray<BitmapDescriptor>()
    private val pinIconCache = SparseArray<BitmapDescriptor>()

    /**
     * The when is an expression with no else, so it compiles only while every MapPinData subtype
     * is listed; adding a subtype requires a branch here. Branches are checked top to bottom:
     * discounted counts get the green count pin, plain counts the normal count pin, ranges the
     * charging pin, discountable or unknown-count pins the plain pin, and unavailable ones the
     * not-available pin. For example, GeneralDiscountedCount with batteryCount 3 becomes
     * general.batteryCountGreen(3).
     */
    private val iconFactory = object : LruItemCache.ItemCreator<BitmapDescriptor, MapPinData> {
        override fun create(item: MapPinData): BitmapDescriptor {
            val bitmaps = pinBitmaps

            val bitmap = when (item) {
                is GeneralDiscountedCount -> bitmaps.general.batteryCountGreen(item.batteryCount)
                is MegaDiscountedCount -> bitmaps.mega.batteryCountGreen(item.batteryCount)
                is GeneralBatteryCount -> bitmaps.general.batteryCountNormal(item.batteryCount)
                is MegaBatteryCount -> bitmaps.mega.batteryCountNormal(item.batteryCount)
                is GeneralRange -> bitmaps.general.charging()
                is MegaRange -> bitmaps.mega.charging()
                is GeneralBatteryCountDiscountable,
                is GeneralRangeUnknownCount -> bitmaps.general.normal()
                is MegaBatteryCountDiscountable,
                is MegaRangeUnknownCount -> bitmaps.mega.normal()
                is UnavailableGeneral -> bitmaps.general.notAvailable()
                is UnavailableMega -> bitmaps.mega.notAvailable()
            }

            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Pairs the context with iconFactory, which creates the descriptors.
     */
    val iconCache = ContextItemCache(context, iconFactory)

    enum class PinStyle {
        /** 一般站點 */
        STANDARD,
        /** 充電中 */
        CHARGING,
        /** 有效優惠且在範圍 */
        DISCOUNT_INRANGE,
        /** 有效優惠且不在範圍 */
        DISCOUNT_OUTRANGE,
        /** 無法使用 */
        UNAVAILABLE
    }

    companion object ViewBitmapRenderer {
        // 將未加入畫面的 View 量測、排版後繪製成 Bitmap
        fun renderToBitmap(view: View): Bitmap {
            // UNSPECIFIED with size 0 lets the view take whatever size its content asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            // A view that measures to zero width or height makes createBitmap throw
            // IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.background?.draw(canvas)
            view.draw(canvas)

            return bitmap
        }
    }
}
