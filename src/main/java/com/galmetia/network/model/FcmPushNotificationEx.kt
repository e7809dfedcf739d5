/*
 * Same shape as the plain push notification, except that the nested Data object is read as the
 * extended payload, so its URL and tracking URL come through along with the title and message.
 */
package com.galmetia.network.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class FcmPushNotificationEx(
    @SerializedName("NotificationType") override val notificationType: Int = 0,
    @SerializedName("ScooterId") override val scooterId: UUID = UUID(0L, 0L),
    @SerializedName("Data") val data:FcmNotificationDataEx?
) : Notification {
    companion object {
        fun fromJson(json: String): FcmPushNotificationEx = Gson().fromJson(json, FcmPushNotificationEx::class.java)
    }
}
