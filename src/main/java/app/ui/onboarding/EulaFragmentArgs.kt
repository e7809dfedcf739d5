/*
 * Holds the required debug flag for the EULA screen and rebuilds it from a navigation argument
 * Bundle. It throws IllegalArgumentException when the key is absent.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class EulaFragmentArgs(
    val debug: Boolean
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): EulaFragmentArgs {
      bundle.classLoader = EulaFragmentArgs::class.java.classLoader
      // Bundle.getBoolean returns false for a missing key, so without this check an absent
      // argument would look like debug = false.
      if (bundle.containsKey("debug")) {
        val debug : Boolean = bundle.getBoolean("debug")
        return EulaFragmentArgs(debug)
      } else {
        throw IllegalArgumentException("Required argument \"debug\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
