/*
 * Builds a URL-encoded parameter string from a token, email, user id and optional query, and
 * returns an empty string if encoding throws.
 */
package app.screens

import android.util.Base64
import app.log.NetLog
import java.net.URLEncoder

/**
 * The request parameters
 */
class BatteryJamRequest(
    val Token: ByteArray,
    val Email: String,
    val UserId: String,
    val queryString: String?
) {
    override fun toString(): String {
        try {
            // The token bytes are Base64-encoded and then URL-encoded, and a null queryString is
            // sent as an empty query_string value.
            return String.format(
                "token=%s&user_email=%s&user_guid=%s&&query_string=%s",
                URLEncoder.encode(Base64.encodeToString(Token, Base64.DEFAULT), "UTF-8"),
                URLEncoder.encode(Email, "UTF-8"),
                URLEncoder.encode(UserId.toString(), "UTF-8"),
                URLEncoder.encode(queryString ?: "", "UTF-8")
            )
        } catch (e: Exception) {
            NetLog.instance.logException(TAG, e)
            return ""
        }
    }

    companion object {
        private const val TAG = "BatteryJamRequest"
    }
}
