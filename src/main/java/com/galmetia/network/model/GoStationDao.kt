/*
 * Room access for stored stations: the reads come back sorted by position latitude, then
 * longitude; the inserts replace any row that shares a primary key; and deleteAll clears the table
 * only once its Completable is subscribed.
 */
package com.galmetia.network.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable

@Dao
interface GoStationDao {
    /**
     * Keeps only NetworkState 0, 2 and 5; the debug query below drops state 2.
     */
    @Query("SELECT * FROM ${GoStationData.GS_TABLE_NAME} where NetworkState in (0,2,5) order by position_lat, position_lng")
    suspend fun getOperatingGS(): List<GoStationData>

    // 開發人員要看該資訊
    @Query("SELECT * FROM ${GoStationData.GS_TABLE_NAME} where NetworkState in (0,5) order by position_lat, position_lng")
    suspend fun getOperatingGSForDebug(): List<GoStationData>

    @Query("SELECT * FROM ${GoStationData.GS_TABLE_NAME} ORDER BY position_lat, position_lng")
    suspend fun getAll(): List<GoStationData>

    /**
     * Reads the cacheTime column of a single row, and with no ORDER BY, which row is returned is
     * not fixed.
     */
    @Query("SELECT cacheTime FROM ${GoStationData.GS_TABLE_NAME} LIMIT 1 ")
    fun getChecksum(): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = GoStationData::class)
    fun insertAll(stations: List<GoStationData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = GoStationData::class)
    fun insertGoStation(station: GoStationData)

    @Query("DELETE FROM ${GoStationData.GS_TABLE_NAME}")
    fun deleteAll(): Completable
}
