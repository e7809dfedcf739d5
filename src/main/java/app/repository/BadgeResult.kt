package app.repository

import com.galmetia.network.model.badge2.BadgeInfoEntity
import com.galmetia.network.model.badge2.BadgeProgressEntity
import com.galmetia.network.model.badge2.BadgeScooter

/**
 * Badge infos of one version from Badge/GetBadgeList, with the server's checksum over them.
 */
data class BadgeResult(val list: List<BadgeInfoEntity>, val checksum: Long)

/**
 * Scooters and badge progress of one version from Badge/GetUserBadgeProgress, with the server's
 * checksum over the progress.
 */
data class BadgeProgressResult(
    val badgeScooterList: List<BadgeScooter>,
    val badgeProgressList: List<BadgeProgressEntity>,
    val checksum: Long
)
