/*
 * Sealed event base whose constructor copies each parameter's key and value into its bundle as
 * strings.
 */
package app.map.event

import android.os.Bundle

sealed class Event(val name: String, val params: List<EventParam>) {

    val bundle = Bundle()

    init {
        params.forEach { bundle.putString(it.key, it.value) }
    }
}
