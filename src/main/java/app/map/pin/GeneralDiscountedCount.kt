/*
 * Pin data for an available non-mega pin with a battery count and discounting fixed to true.
 */
package app.map.pin

class GeneralDiscountedCount(range: Long, batteryCount: Int) :
    MapPinData(range, batteryCount, true, true, false)
