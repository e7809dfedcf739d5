/*
 * Gson-mapped series of time and average-count pairs for one VmId.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

data class GreenHourData(
    @SerializedName("VmId") val vmId: String,
    @SerializedName("Boundary") val totalCount: Float,
    @SerializedName("Standard") val baseCount: Int,
    @SerializedName("ValueList") val timeCountList: List<GreenHourTimeCountData>
) {
    override fun toString(): String {
        return "VmId: $vmId, Boundary( totalCount): $totalCount, Standard( baseCount): $baseCount, ValueList: $timeCountList"
    }
}
