/*
 * Room row for a map cluster of stations at one zoom level, keyed by group id, with a count and a
 * centre point.
 */
package com.galmetia.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.UUID

@Entity(tableName = GoStationData.GS_CLUSTER_TABLE_NAME)
data class GoStationCluster(
    @PrimaryKey @field:SerializedName("GroupId") val groupId: UUID,
    @field:SerializedName("Lat") val latitude: Double,
    @field:SerializedName("Lon") val longitude: Double,
    @field:SerializedName("Count") val count: Int,
    var level: Float = 16.0f
) {
    /**
     * Degrees are multiplied by one million and truncated toward zero, so 25.0339641 gives
     * 25033964 and -121.5 gives -121500000.
     */
    val latE6: Int get() = (latitude * 1E6).toInt()
    val lonE6: Int get() = (longitude * 1E6).toInt()

    fun toSimpleString(): String {
        return "level=$level, Count=$count, pos=($latitude,$longitude)"
    }
}
