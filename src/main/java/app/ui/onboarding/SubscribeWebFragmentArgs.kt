/*
 * Holds the url argument for the subscribe web screen, read from a navigation Bundle. It throws
 * IllegalArgumentException when the key is absent.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubscribeWebFragmentArgs(
    val url: String?
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): SubscribeWebFragmentArgs {
      bundle.classLoader = SubscribeWebFragmentArgs::class.java.classLoader
      @Suppress("USELESS_CAST")
      if (bundle.containsKey("url")) {
        // The key being present does not guarantee a value; a null stored under it comes through
        // as a null url.
        val url : String? = bundle.getString("url") as String?
        return SubscribeWebFragmentArgs(url)
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
