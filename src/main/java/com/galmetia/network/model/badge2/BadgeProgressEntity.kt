package com.galmetia.network.model.badge2

/**
 * Only the first three fields lack defaults; callers must supply them.
 */
data class BadgeProgressEntity(
    val Version: Int,
    val BadgeId: String,
    val ScooterHashId: String,
    var CurrentLevel: Int = 0,
    var MeasureValue: Double = 0.0,
    var UpgradeTime: Long = 0,
    var Read: Boolean = false
)
