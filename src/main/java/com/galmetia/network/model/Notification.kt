/*
 * Declares the type code and scooter id that each notification carries, with their JSON keys.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

interface Notification {
    @get:SerializedName("NotificationType")
    val notificationType: Int
    @get:SerializedName("ScooterId")
    val scooterId: UUID
}
