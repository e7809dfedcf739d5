/*
 * Room database with one abstract DAO accessor per stored entity group; Room generates the
 * implementation behind each accessor.
 */
package com.galmetia.network.model

import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeScooterDao
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract fun adDataDao(): AdDataDao
    abstract fun BadgeDao(): BadgeDao
    abstract fun badgeScooterDao(): BadgeScooterDao
    abstract fun goStationDao(): GoStationDao
    abstract fun goStationClusterDao(): GoStationClusterDao
}
