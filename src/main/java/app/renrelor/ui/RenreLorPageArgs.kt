/*
 * Carries three navigation arguments and rebuilds them from a Bundle: a nullable url, a nullable
 * title and an int webRequestType. equals, hashCode and toString all cover the three fields.
 */
package app.renrelor.ui

import android.os.Bundle
import androidx.navigation.NavArgs

class RenreLorPageArgs(val url: String?, val title: String?, val webRequestType: Int) : NavArgs {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj is RenreLorPageArgs) {
            val compare = obj
            return url == compare.url && title == compare.title && webRequestType == compare.webRequestType
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the fields as 31*(31*h(url)+h(title))+webRequestType, with null counting as 0;
        // for example, both strings null and a type of 2 gives 2.
        var result = if (url != null) url.hashCode() else 0
        result = 31 * result + if (title != null) title.hashCode() else 0
        result = 31 * result + webRequestType
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("RenreLorPageArgs(").append("url=").append(url).append(", ").append(
                "title=").append(title).append(", ").append("webRequestType=").append(webRequestType)
        sb.append(")")
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RenreLorPageArgs {
            // The class loader is set before reading, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = RenreLorPageArgs::class.java.classLoader
            // Every key must be present, or IllegalArgumentException is thrown. url and title can
            // still be null when their key maps to null, and webRequestType is read with getInt.
            return RenreLorPageArgs(
                if (bundle.containsKey("url")) bundle.getString("url") else throw IllegalArgumentException(
                        "Required argument \"url\" is missing and does not have an android:defaultValue"),
                if (bundle.containsKey("title")) bundle.getString("title") else throw IllegalArgumentException(
                        "Required argument \"title\" is missing and does not have an android:defaultValue"),
                if (bundle.containsKey("webRequestType")) bundle.getInt("webRequestType") else throw IllegalArgumentException(
                        "Required argument \"webRequestType\" is missing and does not have an android:defaultValue"))
        }
    }
}
