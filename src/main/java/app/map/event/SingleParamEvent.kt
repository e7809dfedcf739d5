/*
 * Sealed event base with exactly one parameter, copied into its bundle as a string when
 * constructed.
 */
package app.map.event

import android.os.Bundle

sealed class SingleParamEvent(val name: String, val param: EventParam) {

    val bundle = Bundle()

    init {
        bundle.putString(param.key, param.value)
    }
}
