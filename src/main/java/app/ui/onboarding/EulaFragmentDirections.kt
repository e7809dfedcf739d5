/*
 * Provides the only navigation action out of the EULA screen, which leads to main with no
 * arguments; the private constructor leaves the companion factory as the sole entry point.
 */
package app.ui.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

class EulaFragmentDirections private constructor() {

  companion object {

    fun actionEulaToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_eula_to_main)
  }
}
