/*
 * Room entity row for a scooter, keyed by scooterHashId, with a helper that trims the masked VIN.
 */
package com.galmetia.network.model.badge2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BadgeScooter(
    @PrimaryKey
    var scooterHashId: String = "",
    var scooterGuid: String = "",
    var plate: String = "",
    var maskedVin: String = "",
    var own: Boolean = true
) {
    fun getVinLastString(count: Int): String {
        // A count of 4 on "XX1234" gives "1234"; a VIN shorter than count comes back whole.
        return if (maskedVin.length >= count) {
            maskedVin.takeLast(count)
        } else {
            maskedVin
        }
    }
}
