package app.sensor.azimuth

import android.content.Context

import app.map.pin.MapPinData

/**
 * Items 製造 cache
 *  故 item 内容时便 增加 不用每次重新drawable ，【Speed up】
 *
 */
class ContextItemCache<T>(
    context: Context,
    itemCreator: LruItemCache.ItemCreator<T, MapPinData>,
    sizeCalculator: LruItemCache.SizeCalculator? = null) : LruItemCache<T, MapPinData>(context, itemCreator, sizeCalculator) {
    /**
     * Defaults to keys built from the pin type and, for count types, its battery count.
     */
    var keyGenerator: LruItemCache.KeyGenerator<MapPinData> = SensorItemKeyGenerator()
}
