/*
 * Gson-mapped record of one station as sent by the server, with two string forms for logs: a short
 * one with identity, position and state, and a full one that runs the place names through
 * AppUtils.getLocalizedValue. The companion holds two table names for use elsewhere.
 */
package com.galmetia.network.model

import app.util.AppUtils
import com.google.gson.annotations.SerializedName
import java.util.UUID
import org.joda.time.DateTime

data class GoStationData(
    @SerializedName("Id") val id: UUID,
    @SerializedName("GeoPoint") val geoPoint: GeoPointData,
    @SerializedName("ZipCode") var zipCode: String = "",
    @SerializedName("City") val city: String,
    @SerializedName("District") val district: String,
    @SerializedName("Address") val address: String,
    @SerializedName("LocState") val locationState: Int,
    @SerializedName("LocName") val locationName: String,
    @SerializedName("Images") val imageUrl: Array<String>?,
    @SerializedName("UpdateTime") val updateTime: DateTime,
    @SerializedName("RId") val rId: String,
    @SerializedName("AvailableTime") val availableTime: ByteArray?,
    @SerializedName("StationType") val stationType: Int
) {
    fun toSimpleString(): String {
        return "Id=$id, Pos=$geoPoint, RId=$rId, State=$locationState, UpdateTime=$updateTime"
    }

    /**
     * The full form starts with a newline and leaves out imageUrl and availableTime, the two array
     * fields.
     */
    override fun toString(): String {
        return StringBuilder().run {
            append("\n")
            append("Id=$id, ")
            append("GeoPoint=$geoPoint, ")
            append("ZipCode=$zipCode, ")
            append("City=${AppUtils.getLocalizedValue(city)}, ")
            append("District=${AppUtils.getLocalizedValue(district)}, ")
            append("Address=${AppUtils.getLocalizedValue(address)}, ")
            append("LocState=${locationState}, ")
            append("LocName=${AppUtils.getLocalizedValue(locationName)}, ")
            append("UpdateTime=$updateTime, ")
            append("RId=$rId, ")
            append("StationType=$stationType")
            toString()
        }
    }

    companion object {
        const val GS_TABLE_NAME = "GoStation"
        const val GS_CLUSTER_TABLE_NAME = "GoStationCluster"
    }
}
