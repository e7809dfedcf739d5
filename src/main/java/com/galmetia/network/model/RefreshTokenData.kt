/*
 * Reads the exp number from a JSON payload string through a fresh Gson instance.
 */
package com.galmetia.network.model

import com.google.gson.Gson

data class RefreshTokenData(
    val exp: Long
) {
    companion object {

        fun fromJson(payload: String) : RefreshTokenData {
            return Gson().fromJson(payload, RefreshTokenData::class.java)
        }
    }
}
