/*
 * Room access for stored clusters: the suspend reads return rows sorted by latitude, then
 * longitude; the inserts replace any row with the same group id; and deleteAll empties the table
 * only once its Completable is subscribed.
 */
package com.galmetia.network.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable

@Dao
interface GoStationClusterDao {
    /**
     * The range is inclusive at both ends, so level 15.5 returns rows from 15.5 through 16.5,
     * which includes a cluster left at the default 16.0.
     */
    @Query("SELECT * FROM ${GoStationData.GS_CLUSTER_TABLE_NAME} WHERE level between :level and :level + 1 order by latitude, longitude")
    suspend fun getLevel(level: Float): List<GoStationCluster>

    @Query("SELECT * FROM ${GoStationData.GS_CLUSTER_TABLE_NAME} ORDER BY latitude, longitude")
    suspend fun getAll(): List<GoStationCluster>

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = GoStationCluster::class)
    fun insertAll(clusters: List<GoStationCluster>)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = GoStationCluster::class)
    fun insertClusters(cluster: GoStationCluster)

    @Query("DELETE FROM ${GoStationData.GS_CLUSTER_TABLE_NAME}")
    fun deleteAll(): Completable
}
