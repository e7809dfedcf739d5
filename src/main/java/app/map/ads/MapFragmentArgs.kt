package app.map.ads

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * This class defines the arguments passed to [MapFragment] when navigating to it.
 *
 * @property page The page to be displayed in the fragment.
 */
data class MapFragmentArgs(val page: String?) : NavArgs {
    companion object {
    @JvmStatic
        fun fromBundle(bundle: Bundle): MapFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(MapFragmentArgs::class.java.classLoader)
            // The key must be present, but its value may be null. A missing key throws
            // IllegalArgumentException.
            if (!bundle.containsKey("page")) {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return MapFragmentArgs(bundle.getString("page"))
        }
    }
}
