package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

/**
 * Title and message text of a notification, both declared non-null.
 */
interface NotificationData {
    @SerializedName("Title")
    val title : String
    @SerializedName("Message")
    val message: String

}
