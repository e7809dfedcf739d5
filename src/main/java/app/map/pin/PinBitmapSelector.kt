/*
 * Turns a MapPinData state into a bitmap by picking one of two PinBitmaps renderers and one of its
 * methods. For states that carry a count, the count picks the renderer, not the data's mega flag:
 * counts above 100 go to mega and all others go to general. Range, unknown-count and unavailable
 * states go to the renderer that matches their type.
 */
package app.map.pin

import android.content.Context
import android.graphics.Bitmap
import kotlin.NoWhenBranchMatchedException

class PinBitmapSelector(private val general: PinBitmaps, private val mega: PinBitmaps) {

    /**
     * The default pairing builds both large indicator renderers from the same context.
     */
    constructor(context: Context) : this(
        GeneralIndicatorPinRenderer(context),
        MegaIndicatorPinRenderer(context)
    )

    fun select(data: MapPinData): Bitmap {
        val batteryCount = data.batteryCount
        return when (data) {
            is GeneralRange,
            is GeneralRangeUnknownCount -> general.charging()

            is GeneralBatteryCount -> when {
                // Example: a count of 150 calls mega.batteryCountNormal(150). A count of 100 stays
                // on general.
                batteryCount > 100 -> mega
                else -> general
            }.batteryCountNormal(batteryCount)

            is GeneralBatteryCountDiscountable -> when {
                // Counts of zero or below show charging before discounting is checked, so a
                // discounting pin with 0 still draws as charging.
                batteryCount <= 0 -> general.charging()

                data.discounting ->
                    when {
                        batteryCount > 100 -> mega
                        else -> general
                    }.batteryCountGreen(batteryCount = batteryCount)


                else ->
                    when {
                        batteryCount > 100 -> mega
                        else -> general
                    }.batteryCountNormal(batteryCount)

            }

            is GeneralDiscountedCount -> when {
                batteryCount > 100 -> mega
                else -> general
            }.batteryCountGreen(batteryCount)

            is UnavailableGeneral -> general.notAvailable()

            is MegaRange,
            is MegaRangeUnknownCount -> mega.charging()

            is MegaBatteryCount -> when {
                // A mega-flagged pin with a count of 40 still renders through general, because
                // only the count decides.
                batteryCount > 100 -> mega
                else -> general
            }.batteryCountNormal(batteryCount = batteryCount)

            is MegaBatteryCountDiscountable -> when {
                // A count of zero or below here renders through general, not through mega.
                batteryCount <= 0 -> general.charging()

                data.discounting ->
                    when {
                        batteryCount > 100 -> mega
                        else -> general
                    }.batteryCountGreen(batteryCount = batteryCount)


                else ->
                    when {
                        batteryCount > 100 -> mega
                        else -> general
                    }.batteryCountNormal(batteryCount = batteryCount)
            }

            is MegaDiscountedCount -> when {
                batteryCount > 100 -> mega
                else -> general
            }.batteryCountGreen(batteryCount)

            is UnavailableMega -> mega.notAvailable()

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
