/*
 * Carries an int type and a nullable query as navigation arguments and rebuilds them from a
 * Bundle; equals, hashCode and toString cover both fields.
 */
package app.rewards.ui

import android.os.Bundle
import androidx.navigation.NavArgs

class RewardsPageArgs(val type: Int, val query: String?) : NavArgs {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj is RewardsPageArgs) {
            val compare = obj
            return type == compare.type && query == compare.query
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash starts from type, so type 3 with a null query gives 31*3+0 = 93.
        var result = type
        result = 31 * result + if (query != null) query.hashCode() else 0
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("RewardsPageArgs(").append("type=").append(type).append(", ").append("query=").append(
                query)
        sb.append(")")
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardsPageArgs {
            // The class loader is set before reading, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = RewardsPageArgs::class.java.classLoader
            // Both keys must be present, or IllegalArgumentException is thrown. A query key that
            // maps to null gives a null query.
            return RewardsPageArgs(
                if (bundle.containsKey("type")) bundle.getInt("type") else throw IllegalArgumentException(
                        "Required argument \"type\" is missing and does not have an android:defaultValue"),
                if (bundle.containsKey("query")) bundle.getString("query") else throw IllegalArgumentException(
                        "Required argument \"query\" is missing and does not have an android:defaultValue"))
        }
    }
}
