/*
 * Contract for reading and writing badge info and progress, partitioned by badge version. Reads
 * combine progress with info into Badge objects. Writes insert entities or update level and
 * measure value by badge id and scooter hash id. Clearing works per version or on a whole table,
 * and lookups return per-version update times and checksums.
 */
package com.galmetia.network.model.badge2

interface BadgeDao {

    suspend fun getBadge2info(): List<BadgeInfoEntity>?

    suspend fun getBadge2progress(): List<Badge>

    /**
     * Unlike the other members except nukeInfoTable, this is not a suspend function, so it can be
     * called outside a coroutine.
     */
    fun nukeProgressTable()

    fun nukeInfoTable()

    suspend fun updateLevel(badgeId: String, scooterHashId: String, level: Int)

    suspend fun updateMeasureValue(badgeId: String, scooterHashId: String, measureValue: Double): Int

    suspend fun getBadge2(scooterHash: String): List<Badge>

    suspend fun getBadge(version: Int, badgeId: String, scooterHashId: String): Badge?

    suspend fun getBadge1All(): List<Badge>

    suspend fun insertInfo(vararg info: BadgeInfoEntity)

    suspend fun insertProgress(vararg progress: BadgeProgressEntity)

    suspend fun getLastInfoUpdateTime(version: Int): Long?

    suspend fun getLastProgressUpgradeTime(version: Int): Long?

    // Delete badge info of a specific version
    suspend fun clearBadgeInfo(version: Int)

    // Delete badge progress of a specific version
    suspend fun clearBadgeProgress(version: Int)

    /**
     * The return is non-nullable, unlike getLastInfoUpdateTime, so implementations must produce a
     * value even when the version has no rows.
     */
    suspend fun getBadgeInfoChecksum(version: Int): Long

    suspend fun getProgressChecksum(version: Int): Long

    suspend fun getBadgeInfo(version: Int, id: String): BadgeInfoEntity?

}
