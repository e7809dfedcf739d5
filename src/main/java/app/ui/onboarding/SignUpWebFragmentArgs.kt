/*
 * Holds the required extraAction integer for the sign-up web screen, read from a navigation
 * Bundle. It throws IllegalArgumentException when the key is absent.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignUpWebFragmentArgs(
    val extraAction: Int
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): SignUpWebFragmentArgs {
      bundle.classLoader = SignUpWebFragmentArgs::class.java.classLoader
      // getInt would return 0 for a missing key, so the explicit check tells absence apart from a
      // real 0.
      if (bundle.containsKey("extraAction")) {
        val extraAction : Int = bundle.getInt("extraAction")
        return SignUpWebFragmentArgs(extraAction)
      } else {
        throw IllegalArgumentException("Required argument \"extraAction\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
