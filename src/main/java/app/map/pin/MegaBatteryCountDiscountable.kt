/*
 * Pin data for an available mega pin whose discounting flag comes from the caller.
 */
package app.map.pin

class MegaBatteryCountDiscountable(range: Long, batteryCount: Int, discounting: Boolean) :
    MapPinData(range, batteryCount, discounting, true, true)
