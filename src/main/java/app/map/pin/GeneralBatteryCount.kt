/*
 * Pin data for an available non-mega pin with a battery count and discounting fixed to false.
 */
package app.map.pin

class GeneralBatteryCount(range: Long, batteryCount: Int) :
    MapPinData(range, batteryCount, false, true, false)
