/*
 * Room data access for the BadgeScooter table: clear it, look up one row by hash id or read all
 * rows, and upsert.
 */
package com.galmetia.network.model.badge2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

@Dao
interface BadgeScooterDao {

    @Query("DELETE FROM badgescooter")
    fun nukeScooterTable()

    @Query("SELECT * FROM badgescooter WHERE scooterHashId =:scooterHashId")
    suspend fun getBadgeScooter(scooterHashId: String): BadgeScooter?

    @Query("SELECT * FROM badgescooter")
    suspend fun getBadgeScooterList(): List<BadgeScooter>

    /**
     * REPLACE makes inserting an existing scooterHashId overwrite that row instead of failing.
     */
    @Insert(
        onConflict = REPLACE
    )
    suspend fun insertBadgeScooter(vararg scooter: BadgeScooter)
}
