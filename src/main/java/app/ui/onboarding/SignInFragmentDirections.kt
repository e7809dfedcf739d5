/*
 * Builds the navigation actions out of sign-in, to sign-up web (extraAction) and to the EULA
 * screen (debug). The companion has no factories, so callers construct these data classes
 * directly.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galmetia.network.R

class SignInFragmentDirections private constructor() {

  data class ActionSignInToSignUpWeb(
      val extraAction: Int
  ) : NavDirections {

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("extraAction", extraAction)
      return result
    }

    override fun getActionId(): Int = R.id.action_signIn_to_signUpWeb
  }

  data class ActionSignInToEula(
      val debug: Boolean
  ) : NavDirections {

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "debug" matches the one EulaFragmentArgs.fromBundle requires.
      result.putBoolean("debug", debug)
      return result
    }

    override fun getActionId(): Int = R.id.action_signIn_to_eula
  }

  companion object
}
