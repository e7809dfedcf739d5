/*
 * Holds two nullable string navigation arguments, url and query, and rebuilds them from a Bundle;
 * equality, hashing and the text form all cover both fields.
 */
package app.nav.args

import android.os.Bundle
import androidx.navigation.NavArgs

class MyPlanFragmentArgs(val url: String?, val query: String?) : NavArgs {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj is MyPlanFragmentArgs) {
            val compare = obj
            return url == compare.url && query == compare.query
        }
        return false
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so with both fields null the result is 31*0+0 = 0.
        var result = if (url != null) url.hashCode() else 0
        result = 31 * result + if (query != null) query.hashCode() else 0
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("MyPlanFragmentArgs(").append("url=").append(url).append(", ").append("query=").append(
                query)
        sb.append(")")
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyPlanFragmentArgs {
            // The class loader is set before reading, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = MyPlanFragmentArgs::class.java.classLoader
            // Both keys must be present, or IllegalArgumentException is thrown. A key that maps to
            // null still yields a null field.
            return MyPlanFragmentArgs(
                if (bundle.containsKey("url")) bundle.getString("url") else throw IllegalArgumentException(
                        "Required argument \"url\" is missing and does not have an android:defaultValue"),
                if (bundle.containsKey("query")) bundle.getString("query") else throw IllegalArgumentException(
                        "Required argument \"query\" is missing and does not have an android:defaultValue"))
        }
    }
}
