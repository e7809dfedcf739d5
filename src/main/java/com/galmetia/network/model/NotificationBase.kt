/*
 * Parses only the shared type code and scooter id from notification JSON. The companion constants
 * name known values of that type code.
 */
package com.galmetia.network.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class NotificationBase(
    @SerializedName("NotificationType") override val notificationType: Int,
    @SerializedName("ScooterId") override val scooterId: UUID
)
    : Notification {
    companion object {
        const val TYPE_POST_ON_SALE_INFO = 3

        const val TYPE_PUSH_MESSAGE = 6
        const val TYPE_PUSH_MESSAGE_EX = 7

        const val TYPE_BILLING = 9

        /**
         * Builds a new Gson for each call, and any JSON keys other than these two are ignored.
         */
        fun fromJson(json: String) : NotificationBase{
            return Gson().fromJson(json, NotificationBase::class.java)
        }
    }

}
