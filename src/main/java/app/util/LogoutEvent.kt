/*
 * Carries an optional message, token data and device token for a logout.
 */
package app.util

import com.galmetia.network.model.TokenData

data class LogoutEvent(val message: String = "", val tokenData: TokenData? = null, val deviceToken: String? = null)
