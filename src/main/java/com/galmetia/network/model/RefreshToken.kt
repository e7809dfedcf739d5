/*
 * Pairs a refresh token's raw bytes with an optional user id and a version string.
 */
package com.galmetia.network.model

import java.util.Arrays

data class RefreshToken(
        val userId: String?,
        val refreshToken: ByteArray,
        val version : String) {
    /**
     * Arrays.toString prints the byte values, such as [1, 2], rather than the array identity.
     */
    override fun toString(): String {
        return "RefreshToken(userId=$userId, refreshToken=${Arrays.toString(refreshToken)}, version=$version)"
    }
}
