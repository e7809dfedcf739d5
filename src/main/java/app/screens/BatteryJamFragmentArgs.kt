/*
 * Holds the url and query navigation arguments for a fragment, rebuilds them from a Bundle and
 * compares them by value. Both keys must be present in the bundle, though either value may itself
 * be null.
 */
package app.screens

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Args for BatteryJamFragment.
 */
class BatteryJamFragmentArgs(
    val url: String?,
    val query: String?
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryJamFragmentArgs) return false

        if (url != other.url) return false
        return query == other.query
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so args with both url and query null hash
        // to 31 * 0 + 0 = 0.
        var result = url.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return "BatteryJamFragmentArgs(url=$url, query=$query)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BatteryJamFragmentArgs {
            // The bundle unparcels its values with this class's loader.
            bundle.classLoader = BatteryJamFragmentArgs::class.java.classLoader
            // Presence is decided by containsKey, not by a null check: a key mapped to null yields
            // a null value, and only a missing key throws.
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __query : String?
            if (bundle.containsKey("query")) {
                __query = bundle.getString("query")
            } else {
                throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
            }
            return BatteryJamFragmentArgs(__url, __query)
        }
    }
}
