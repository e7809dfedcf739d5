/*
 * Contract for producing a pin bitmap for each display state.
 */
package app.map.pin

import android.graphics.Bitmap

interface PinBitmaps {
    fun batteryCountGreen(batteryCount: Int): Bitmap
    fun charging(): Bitmap
    fun batteryCountNormal(batteryCount: Int): Bitmap
    fun notAvailable(): Bitmap
}
