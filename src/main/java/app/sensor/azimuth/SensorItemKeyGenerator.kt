/*
 * Builds cache keys for map pin data from the concrete class name. The count types also get the
 * battery count, so each count has its own entry.
 */
package app.sensor.azimuth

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
import app.map.pin.UnavailableGeneral
import app.map.pin.UnavailableMega

class SensorItemKeyGenerator : LruItemCache.KeyGenerator<MapPinData> {
    override fun getKey(item: MapPinData): String {

        // For example, a GeneralBatteryCount with count 3 yields GeneralBatteryCount_3, while all
        // GeneralRange items share the key GeneralRange.
        return when (item) {
            is GeneralDiscountedCount, is MegaDiscountedCount, is GeneralBatteryCount, is MegaBatteryCount -> "${item.javaClass.simpleName}_${item.batteryCount}"
            is GeneralRange, is MegaRange, is GeneralBatteryCountDiscountable, is MegaBatteryCountDiscountable,
            is UnavailableGeneral, is UnavailableMega, is GeneralRangeUnknownCount, is MegaRangeUnknownCount -> item.javaClass.simpleName
            else -> {
                // Any other MapPinData type throws instead of getting a key.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
