/*
 * Holds one scooter's id with an optional plate and vin.
 */
package com.galmetia.network.model

data class ScooterData(val scooterId: String,
                       val plate: String?,
                       val vin: String?
)
