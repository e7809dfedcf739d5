/*
 * Latitude and longitude pair read from JSON; toString prints both to six decimals, so 25.0
 * becomes 25.000000.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName

data class GeoPointData (
    @SerializedName("Latitude") val latitude     : Double,
    @SerializedName("Longitude") val longitude    : Double
) {
    override fun toString() : String {
        return "(lat=${"%.6f".format(latitude)},lon=${"%.6f".format(longitude)})"
    }
}
