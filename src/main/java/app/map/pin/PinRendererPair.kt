/*
 * Builds one small non-mega renderer and one small mega renderer from a single context.
 */
package app.map.pin

import android.content.Context

class PinRendererPair(context: Context) {
    val general: PinRenderer = GeneralPinRenderer(context)
    val mega: PinRenderer = MegaPinRenderer(context)
}
