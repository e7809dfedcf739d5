/*
 * Builds the two navigation actions out of the landing screen. Sign-in carries no arguments.
 * Sign-up web carries an integer extraAction that goes into the Bundle under that key.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

class LandingFragmentDirections private constructor() {

  data class ActionLandingToSignUpWeb(
      val extraAction: Int
  ) : NavDirections {

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the one SignUpWebFragmentArgs.fromBundle looks up.
      result.putInt("extraAction", extraAction)
      return result
    }

    override fun getActionId(): Int = R.id.action_landing_to_signUpWeb
  }

  companion object {
    fun actionLandingToSignIn(): NavDirections = ActionOnlyNavDirections(R.id.action_landing_to_signIn)

    fun actionLandingToSignUpWeb(extraAction: Int): NavDirections = ActionLandingToSignUpWeb(extraAction)
  }
}
