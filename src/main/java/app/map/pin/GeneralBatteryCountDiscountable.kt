/*
 * Pin data for an available non-mega pin whose discounting flag comes from the caller.
 */
package app.map.pin

class GeneralBatteryCountDiscountable(range: Long, batteryCount: Int, discounting: Boolean) :
    MapPinData(range, batteryCount, discounting, true, false)
