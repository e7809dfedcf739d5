/*
 * Pin data for an available mega pin with a battery count and discounting fixed to true.
 */
package app.map.pin

class MegaDiscountedCount(range: Long, batteryCount: Int) :
    MapPinData(range, batteryCount, true, true, true)
