package com.galmetia.network.model.badge2

enum class BadgeDiscardType constructor(val value: Int) {
    /** 0. Keep the badge shown when it's inactive  */
    PRESERVE(0),
    /** 1. Hide the badge when it's inactive  */
    DISCARD_WHEN_EXPIRED(1),
    /** 2. Hide the inactive badge while it's locked  */
    DISCARD_WHEN_LOCK(2),
    /** 3. Hide the inactive badge while it has no progress  */
    DISCARD_WHEN_NO_PROGRESS(3);

    companion object {

        /**
         * Null or an unmatched value falls back to PRESERVE, e.g. 7 gives PRESERVE.
         */
        fun getType(type: Int?): BadgeDiscardType {
            if (type != null) {
                val results = BadgeDiscardType.values().filter { it.value == type }
                if (results.isNotEmpty()) {
                    return results[0]
                }
            }

            return PRESERVE
        }
    }

    /**
     * Active badges are never hidden. With the defaults 0 and 0.0, DISCARD_WHEN_LOCK and
     * DISCARD_WHEN_NO_PROGRESS hide any inactive badge.
     */
    fun shouldHide(isBadgeActive: Boolean, actualLevel: Int = 0, progress: Double = 0.0): Boolean  {
        if(isBadgeActive)
            return false
        else {
            when (this) {
                PRESERVE -> return false
                DISCARD_WHEN_LOCK -> return actualLevel == 0
                // Exact comparison: any nonzero progress keeps the badge visible.
                DISCARD_WHEN_NO_PROGRESS -> return progress == 0.0
                else -> return true
            }
        }
    }
}
