/*
 * Declares the title and message text of a notification, keyed Title and Message.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

interface NotificationData {
    @get:SerializedName("Title")
    val title : String
    @get:SerializedName("Message")
    val message: String

}
