/*
 * Mutable profile fields; scooterDeliveryDate defaults to the start of 1970 in the default time
 * zone.
 */
package com.galmetia.network.model

import org.joda.time.DateTime

data class User(
        var name: String? = "",
        var photoUrl: String? = "",
        var scooterDeliveryDate: DateTime? = DateTime(1970, 1, 1, 0,0)
)
