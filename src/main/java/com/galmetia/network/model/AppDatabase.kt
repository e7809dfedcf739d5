package com.galmetia.network.model

import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeScooterDao
import n.u.o_2

/**
 * Each abstract accessor returns one DAO. A concrete subclass supplies the implementations.
 */
abstract class AppDatabase : o_2() {
    abstract fun adDataDao(): AdDataDao
    abstract fun BadgeDao(): BadgeDao
    abstract fun badgeScooterDao(): BadgeScooterDao
    abstract fun goStationDao(): GoStationDao
    abstract fun goStationClusterDao(): GoStationClusterDao
}
