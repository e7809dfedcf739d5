/*
 * Gson-mapped notification payload read from Title, Message and Page keys; each value defaults to
 * an empty string.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

data class FcmNotificationData(
    @SerializedName("Title")
    override val title: String = "",
    @SerializedName("Message")
    override val message: String = "",
    @SerializedName("Page")
    val page: String = ""
) : NotificationData
