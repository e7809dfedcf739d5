/*
 * Pin data is a closed set of states. Each subclass fixes the count, discount, availability and
 * mega flags, and PinBitmapSelector branches on the subclass.
 */
package app.map.pin

sealed class MapPinData(
    val range: Long,
    val batteryCount: Int,
    val discounting: Boolean,
    val available: Boolean,
    val megaStation: Boolean
) {
    /**
     * This is true when range is at most 5000. The Long range is compared against a Float literal.
     */
    val near = range <= 5000f

    override fun toString(): String {
        return "${javaClass.simpleName}:\n" +
                "Range : $range\n" +
                "BatteryCount : $batteryCount\n" +
                "Discounting : $discounting\n" +
                "available : $available\n" +
                "isMegaStation : $megaStation"
    }


}
