/*
 * Notification payload read by Gson from capitalized JSON keys, carrying a title and message plus
 * a link URL and a tracking URL.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

data class FcmNotificationDataEx(
    @SerializedName("Title")override val title:String = "",
    @SerializedName("Message")override val message:String = "",
    @SerializedName("Url")val url:String = "",
    @SerializedName("TrackUrl")val trackUrl: String = ""
) : NotificationData
