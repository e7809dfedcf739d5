/*
 * Maps the numeric result codes sent by the server to named values, each flagged with whether it
 * requires logging out. toString gives each value a readable text, and fromCode turns a raw number
 * into a value.
 */
package com.galmetia.network.remote.api

enum class ServerResultCode(val code: Int, val logoutRequired: Boolean) {
  CODE_UNKNOWN(-1, false),
  CODE_OKAY(0, false),
  CODE_SERVER_ERROR(1, false),

  CODE_NO_ACCOUNT(2, true),
  CODE_PASSWORD_INCORRECT(3, true),
  CODE_TOKEN_IS_INVALID(4, true),
  CODE_NO_DATA(5, false),
  CODE_INVALID_INPUT(6, false),
  CODE_SCOOTER_NOT_MATCHED(7, true),
  CODE_NO_AVAILABLE_SCOOTER(8, true),
  CODE_FORBIDDEN_USER(9, true),
  CODE_INVALID_APP_VERSION(10, true),

  CODE_PAYMENT_DUE(11, false),
  CODE_SCOOTER_OR_BATTERY_MISSED(12, false),
  CODE_DEVICE_TOKEN_IS_INVALID(13, false),

  CODE_NEED_EMAIL_VERIFICATION(17, false),

  /**
   * CODE_FAIL uses Int.MAX_VALUE, and ApiResponse starts with it as its default resultCode.
   */
  CODE_FAIL(Int.MAX_VALUE, false);

  /**
   * CODE_OKAY and CODE_UNKNOWN have no branch, so both print "Unknown".
   */
  override fun toString(): String = when (this) {
    CODE_SERVER_ERROR -> "Server error"
    CODE_INVALID_APP_VERSION -> "InvalidAppVersion"
    CODE_NO_ACCOUNT -> "No account"
    CODE_PASSWORD_INCORRECT -> "Password incorrect"
    CODE_TOKEN_IS_INVALID -> "Token is invalid"
    CODE_DEVICE_TOKEN_IS_INVALID -> "Device token is invalid"
    CODE_FORBIDDEN_USER -> "Forbidden user"
    CODE_NO_DATA -> "No data"
    CODE_NEED_EMAIL_VERIFICATION -> "Email has not been verified"
    CODE_FAIL -> "Fail"
    CODE_INVALID_INPUT -> "Invalid input"
    CODE_SCOOTER_NOT_MATCHED -> "Scooter not matched"
    CODE_NO_AVAILABLE_SCOOTER -> "No available scooter"
    CODE_PAYMENT_DUE -> "Payment due"
    CODE_SCOOTER_OR_BATTERY_MISSED -> "Scooter or battery missed"
    else -> "Unknown"
  }

  companion object {

    /**
     * Linear scan over values(): null or an unlisted number such as 14 returns CODE_UNKNOWN, while
     * 4 returns CODE_TOKEN_IS_INVALID.
     */
    fun fromCode(integer: Int?): ServerResultCode {
      for (s in ServerResultCode.values()) {
        val code = s.code
        if (integer != null && code == integer) {
          return s
        }
      }
      return CODE_UNKNOWN
    }
  }
}
