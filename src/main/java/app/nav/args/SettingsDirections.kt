/*
 * Builds the NavDirections for four actions that leave the settings screen. The subscribe and EULA
 * actions carry a debug flag, which getArguments writes into a new Bundle under the key "debug" on
 * each call. The legal-info and account-setting actions carry no arguments and use
 * ActionOnlyNavDirections. The outer class cannot be instantiated, so callers use the companion
 * factories.
 */
package app.nav.args

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

class SettingsDirections private constructor() {
    /**
     * Equal only to another ActionSettingsToSubscribe with the same debug value; an
     * ActionSettingsToEula with the same flag is never equal to it.
     */
    class ActionSettingsToSubscribe(val debug: Boolean) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("debug", debug)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_settings_to_subscribe
        }

        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj is ActionSettingsToSubscribe) {
                val compare = obj
                return debug == compare.debug
            }
            return false
        }

        /**
         * The hash is 1 for true and 0 for false, which agrees with equals comparing debug alone.
         */
        override fun hashCode(): Int {
            val result = if (debug) 1 else 0
            return result
        }

        override fun toString(): String {
            val sb = StringBuilder("ActionSettingsToSubscribe(").append("debug=").append(debug)
            sb.append(")")
            return sb.toString()
        }
    }

    companion object {
        /**
         * The return type is NavDirections, so callers see only the action id and the arguments,
         * not the concrete class.
         */
        fun actionSettingsToSubscribe(debug: Boolean): NavDirections = ActionSettingsToSubscribe(debug)

        fun actionSettingsToEula(debug: Boolean): NavDirections = ActionSettingsToEula(debug)

        fun actionSettingsToLegalInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_legalInfo)

        fun actionSettingsToAccountSetting(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settings_to_accountSetting)
    }

    /**
     * Has the same shape as ActionSettingsToSubscribe but targets the EULA action id.
     */
    class ActionSettingsToEula(val debug: Boolean) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("debug", debug)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_settings_to_eula
        }

        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj is ActionSettingsToEula) {
                val compare = obj
                return debug == compare.debug
            }
            return false
        }

        override fun hashCode(): Int {
            val result = if (debug) 1 else 0
            return result
        }

        override fun toString(): String {
            val sb = StringBuilder("ActionSettingsToEula(").append("debug=").append(debug)
            sb.append(")")
            return sb.toString()
        }
    }
}
