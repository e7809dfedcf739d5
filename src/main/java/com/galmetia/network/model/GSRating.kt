/*
 * Rating record whose id, battery count, rating and update time come from server keys; cacheTime
 * has no key mapping and is mutable, so it can be set locally after parsing.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.UUID

data class GSRating(
    @SerializedName("VmId")      val id: UUID,
    @SerializedName("BatteryCount")    val batteryCount: Int,
    @SerializedName("Rating")       val rating: Float,
    @SerializedName("UpdateTime")   val updateTime: DateTime,
    var cacheTime: DateTime
)
