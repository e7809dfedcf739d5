/*
 * Push notification model built from a JSON string in one call: fromJson creates a new Gson and
 * maps the capitalized keys onto notification type, scooter id and the nested data object.
 */
package com.galmetia.network.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class FcmPushNotification(
    @SerializedName("NotificationType") override val notificationType: Int = 0,
    @SerializedName("ScooterId") override val scooterId: UUID = UUID(0L, 0L),
    @SerializedName("Data") val data: FcmNotificationData?
) : Notification {
    companion object {
        fun fromJson(json: String): FcmPushNotification = Gson().fromJson(json, FcmPushNotification::class.java)
    }
}
