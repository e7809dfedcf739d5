/*
 * Holds a user's token with its expiry, mapped to JSON keys through Gson's SerializedName;
 * emptyToken builds a blank instance that isEmpty recognizes.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class TokenData(
        @SerializedName("UserId")
        val userId: String,
        @SerializedName("Token")
        val token: ByteArray,
        @SerializedName("ExpiredTime")
        val expiredTime: DateTime,
        @SerializedName("PackageName")
        val packageName: String = "com.galmetia.network") {

    /**
     * True only when both userId and token are empty.
     */
    fun isEmpty(): Boolean {
        return userId.isEmpty() && token.isEmpty()
    }

    companion object {
        fun emptyToken(): TokenData {
            return TokenData("", byteArrayOf(), DateTime())
        }
    }

}
