/*
 * Pin data for an available mega pin with a battery count and discounting fixed to false.
 */
package app.map.pin

class MegaBatteryCount(range: Long, batteryCount: Int) :
    MapPinData(range, batteryCount, false, true, true)
