/*
 * Tracks one scooter's progress on a badge: level reached, measured value, upgrade time, read
 * flag.
 */
package com.galmetia.network.model.badge2

data class BadgeProgressEntity(
    val version: Int,
    val badgeId: String,
    val scooterHashId: String,
    var currentLevel: Int = 0,
    var measureValue: Double = 0.0,
    var upgradeTime: Long = 0,
    var read: Boolean = false
)
