package com.galmetia.network.model.badge2

object BadgeConfig {
    /**
     * BADGE_VER_NONE marks no version; 1 and 2 select a badge version.
     */
    const val BADGE_VER_NONE = 0
    const val BADGE_VER_1 = 1
    const val BADGE_VER_2 = 2

    const val DEFAULT_SCOOTER_HASH_ID = ""
    /** The badge level when it's unlocked, for the first time  */
    const val UNLOCK_LEVEL_FIRST = 1
    /** The badge level while it's locked  */
    const val LOCK_LEVEL = 0

    const val BADGE_READ = true
    const val BADGE_UNREAD = false
}
