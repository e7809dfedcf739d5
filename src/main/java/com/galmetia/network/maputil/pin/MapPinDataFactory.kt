/*
 * Chooses which pin variant a map location gets from its distance, battery count, availability,
 * discount flag and isViva flag. The branches are tested in a fixed order, so an earlier condition
 * hides the later ones. Unavailability wins over everything, then a distance above 5000, then an
 * unknown count, then a count of zero or less, then the discount. Each branch picks a Mega variant
 * when isViva is true and a General one otherwise.
 */
package com.galmetia.network.maputil.pin

import androidx.annotation.Keep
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

object MapPinDataFactory {
    @Keep
    fun createMapPinData(
        remainingDistance: Float?,
        batteryQuantity: Int?,
        isAvailable: Boolean,
        isPriceOff: Boolean,
        isViva: Boolean
    ): MapPinData {
        // 9999 and -1 stand in for a missing distance and battery count
        val distance = remainingDistance?.toLong() ?: 9999
        val quantity = batteryQuantity ?: -1
        return when {
            !isAvailable -> {
                when {
                    isViva -> UnavailableMega(distance)
                    else -> UnavailableGeneral(distance)
                }
            }
            // toLong truncates, so 5000.9 becomes 5000 and fails this test. A null distance
            // becomes 9999 and always passes it on an available pin, which keeps the raw quantity,
            // so a null count gives, for example, GeneralBatteryCountDiscountable(9999, -1,
            // isPriceOff).
            distance > 5 * 1000 -> {
                when {
                    !isViva -> GeneralBatteryCountDiscountable(distance, quantity, isPriceOff)
                    else -> MegaBatteryCountDiscountable(distance, quantity, isPriceOff)
                }
            }
            quantity == -1 -> {
                when {
                    isViva -> MegaRangeUnknownCount(distance)
                    else -> GeneralRangeUnknownCount(distance)
                }
            }
            // Only counts other than -1 reach this test, so 0 and other negatives such as -3 land
            // here.
            quantity <= 0 -> {
                when {
                    isViva -> MegaRange(distance)
                    else -> GeneralRange(distance)
                }
            }
            isPriceOff -> {
                when {
                    isViva -> MegaDiscountedCount(distance, quantity)
                    else -> GeneralDiscountedCount(distance, quantity)
                }
            }
            else -> when {
                isViva -> MegaBatteryCount(distance, quantity)
                else -> GeneralBatteryCount(distance, quantity)
            }
        }
    }
}
