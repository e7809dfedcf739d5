/*
 * A PinBitmaps renderer backed by a view snapshot that adds a normal() state.
 */
package app.map.pin

import android.content.Context
import android.graphics.Bitmap

abstract class PinRenderer(context: Context) : ViewSnapshot(context), PinBitmaps {
    abstract fun normal(): Bitmap
}
