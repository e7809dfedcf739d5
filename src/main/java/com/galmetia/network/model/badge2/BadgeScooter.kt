package com.galmetia.network.model.badge2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BadgeScooter(
    @PrimaryKey
    var ScooterHashId: String = "",
    var ScooterGuid: String = "",
    var Plate: String = "",
    var MaskedVin: String = "",
    var Own: Boolean = true
) {
    /**
     * Returns the last count characters of MaskedVin, or all of it when shorter. A negative count
     * throws.
     */
    fun getVinLastString(count: Int): String {
        return if (MaskedVin.length >= count) {
            MaskedVin.takeLast(count)
        } else {
            MaskedVin
        }
    }
}
