/*
 * Holds one maintenance notice read from JSON whose keys are capitalized, as the SerializedName
 * annotations map them. The start, end and update times are mutable Joda DateTime values, while
 * the ids, reason code and status code are fixed once built.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class MaintenanceNoticeData(
    @SerializedName("SuspendRequestId")
    val suspendRequestId: String,
    @SerializedName("VmHashId")
    val vmHashId: String,
    @SerializedName("StartTime")
    var startTime: DateTime,
    @SerializedName("EndTime")
    var endTime: DateTime,
    @SerializedName("ReasonType")
    val reasonType: Int,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("UpdateTime")
    var updateTime: DateTime,
    @SerializedName("VmGuid")
    val vmGuid: String
) {
    /**
     * Lists every constructor field by name, in declaration order.
     */
    override fun toString(): String {
        return "GetMaintenanceNoticeData(suspendRequestId='$suspendRequestId', vmHashId='$vmHashId', startTime=$startTime, endTime=$endTime, reasonType=$reasonType, status=$status, updateTime=$updateTime, vmGuid=$vmGuid)"
    }
}
