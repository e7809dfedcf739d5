package com.galmetia.network.model.badge2

import app.log.NetLog

class Badge(
        var progress: BadgeProgressEntity,
        val info: BadgeInfoEntity?) {

    private val badgeDiscardType: BadgeDiscardType
        get() = BadgeDiscardType.getType( info?.discardType )

    /**
     * @return whether the badge is active
     */
    val isBadgeActive: Boolean
        get() = info?.isBadgeActive ?: false

    /**
     * Tell if this badge should be hidden according to its discard type.
     */
    val shouldHide: Boolean
        get() {
            // Each read recomputes actualLevel, which sorts the level list, and writes a debug
            // log.
            val shouldHide = badgeDiscardType.shouldHide(isBadgeActive, actualLevel, progress.measureValue)
            NetLog.instance.logDebug(TAG,
                    "badge ${progress.badgeId} => isBadgeActive=$isBadgeActive,  actualLevel=$actualLevel, progress=${progress.measureValue}, shouldHide=$shouldHide")
            return shouldHide
        }

    /**
     * Tell whether the current badge level is the final level.
     */
    val isFinalLevel: Boolean
        get() {
            val level = actualLevel
            // Final when the level equals the number of levels, e.g. three levels at level 3; null
            // info or list gives false.
            return info?.levelList?.let { level == it.size } ?: false
        }

    /**
     * Find out the current level.
     * @param measureValue Progress value for calculating the current level.
     * @return The current level, never lower than the progress's current level.
     */
    fun findActualLevel(measureValue: Double): Int {
        if(info != null && info.levelList != null) {

            var tempActualLevel = 0
            // Sorted ascending and stopping at the first unmet target, so a later lower target
            // cannot raise the level. For example, targets 10, 50, 100 and value 60 give level 2.
            val sortedLevels = info.levelList.sortedBy { it.level }
            for (badgeLevel in sortedLevels) {
                if (measureValue >= badgeLevel.medalTarget) {
                    tempActualLevel = badgeLevel.level
                }
                else
                    break
            }
            // check if it's lower than the stored level
            return if(tempActualLevel<progress.currentLevel) progress.currentLevel else tempActualLevel
        }

        // Without info or levels the stored level is returned unchanged.
        return progress.currentLevel
    }

    /**
     * Simply call [findActualLevel] with the progress's measure value.
     */
    val actualLevel: Int get() = findActualLevel(progress.measureValue)

    /**
     * The level after [actualLevel] in sequence, or null if not found / already at the final level.
     */
    val nextLevel: BadgeLevelEntity?
        get() {
            try {
                if (info != null && info.levelList != null) {
                    val actualLevel = actualLevel
                    NetLog.instance.logDebug(TAG, "getNextLevel actualLevel: $actualLevel")
                    // At or past the last level this returns null. When levels run 1..n, sorted
                    // index actualLevel holds the next one, e.g. level 2 gives level 3.
                    if (actualLevel<info.levelList.size) {
                        val sorted= info.levelList.sortedBy { it.level }
                        return sorted[actualLevel]
                    }
                }
            } catch (e:Exception) {
                // Any failure is logged and falls through to null.
                NetLog.instance.logException("Badge2", Throwable(e))
            }

            NetLog.instance.logDebug(TAG, "getNextLevel not found, currentLevel: ${progress.currentLevel}")
            return null
        }

    /**
     * Get the badge level entity by providing a level (int) specifically.
     * @param level The badge level to query for.
     * @see .getActualLvEntity
     * @see .getFirstUnlockLvEntity
     */
    private fun getLevelEntity(level: Int): BadgeLevelEntity? {
        info?.levelList?.let {
            for(badgeLevel in it) {
                if(badgeLevel.level==level)
                    return badgeLevel
            }
        }

        return null
    }

    /**
     * Calling [.getLevelEntity] with level = 1.
     */
    val firstUnlockLvEntity: BadgeLevelEntity?
        get() = getLevelEntity(BadgeConfig.UNLOCK_LEVEL_FIRST)

    /**
     * Calling [.getLevelEntity] with level = [.actualLevel].
     */
    val actualLvEntity: BadgeLevelEntity?
        get() = getLevelEntity(actualLevel)

    val progressText: String get() {
        // ensure there is still a level available
        nextLevel?.let {
            // Whole numbers print without a fraction: 5.0 prints as 5, while 5.5 stays.
            val appendZero = {num: Double ->
                if (num == Math.floor(num)) num.toInt() else num
            }
            val progressStr = appendZero(progress.measureValue)
            val targetStr = appendZero(it.medalTarget)
            return "$progressStr/$targetStr"
        }?: run {
            actualLvEntity?.let {
                val targetStr = if(it.medalTarget == Math.floor(it.medalTarget)) it.medalTarget.toInt() else it.medalTarget
                return "$targetStr/$targetStr"
            }
            ?: return ""
        }
    }

    val progressValue: Int get() {
        // ensure there is still a level available
        nextLevel?.let {
            // Truncated and unclamped, so 75 of 50 gives 150. A zero target reports 100.
            return if (it.medalTarget != 0.0)
                (progress.measureValue / it.medalTarget * 100).toInt()
            else
                100
        }?: run{
            return 100
        }
    }

    val levelByOrder: List<BadgeLevelEntity>? get() =
        info?.levelList?.sortedBy { it.level }

    /**
     * Copy [Badge] class with new values.
     * @return [Badge]
     */
    fun copy(progress: BadgeProgressEntity = this.progress, info: BadgeInfoEntity? = this.info): Badge {
        return Badge(progress, info)
    }

    /**
     * Prints only info and its levels, not progress.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(info)

        info?.levelList?.let {
            for (level in it) {
                builder.append(level.toString())
                builder.append('\n')
            }
        }

        return builder.toString()
    }

    companion object {
        private const val TAG = "Badge"
    }

}
