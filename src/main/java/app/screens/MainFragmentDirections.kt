/*
 * Builds navigation directions out of the main screen, where each action pairs a navigation action
 * id with a Bundle of its arguments. The landing action has no arguments. The eula and subscribe
 * actions carry a debug flag that defaults to false, and the map action carries a page string.
 */
package app.screens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

/**
 * The outer class cannot be instantiated, so callers use the companion factories.
 */
class MainFragmentDirections private constructor() {
    /**
     * Because it is a data class, two directions with equal arguments compare equal.
     */
    data class ActionMainToEula(val debug: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_main_to_eula

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("debug", this.debug)
            return result
        }
    }

    data class ActionMainToMap(val page: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_main_to_map

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("page", this.page)
            return result
        }
    }

    data class ActionMainToSubscribe(val debug: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_main_to_subscribe

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("debug", this.debug)
            return result
        }
    }

    companion object {
        fun actionMainToLanding(): NavDirections = ActionOnlyNavDirections(R.id.action_main_to_landing)

        fun actionMainToEula(debug: Boolean = false): NavDirections = ActionMainToEula(debug)

        fun actionMainToSubscribe(debug: Boolean = false): NavDirections =
                ActionMainToSubscribe(debug)

        fun actionMainToMap(page: String): NavDirections = ActionMainToMap(page)
    }
}
