/*
 * One Gson-mapped point in a GreenHourData series, pairing the Long under Time with the Float
 * under Value.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

data class GreenHourTimeCountData(
    @SerializedName("Time") val timeAsSecond: Long,
    @SerializedName("Value") val avgCount: Float
) {
    override fun toString(): String {
        return "time of Second: $timeAsSecond, avg battery count: $avgCount"
    }
}
