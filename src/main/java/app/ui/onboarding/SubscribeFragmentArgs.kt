/*
 * Holds the required debug flag for the subscribe screen and rebuilds it from a navigation Bundle.
 * It throws IllegalArgumentException when the key is absent.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubscribeFragmentArgs(
    val debug: Boolean
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): SubscribeFragmentArgs {
      bundle.classLoader = SubscribeFragmentArgs::class.java.classLoader
      // getBoolean alone would report a missing key as false.
      if (bundle.containsKey("debug")) {
        val debug : Boolean = bundle.getBoolean("debug")
        return SubscribeFragmentArgs(debug)
      } else {
        throw IllegalArgumentException("Required argument \"debug\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
