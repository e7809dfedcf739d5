/*
 * Carries the fields a user registers with, serialized by Gson under keys identical to the
 * property names. Gender is an integer code and birthday is a Joda DateTime, and every field is
 * declared non-null and read-only.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class RegistrationData(
        @SerializedName("gender")
        val gender: Int,
        @SerializedName("lastName")
        val lastName: String,
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("phoneNumber")
        val phoneNumber: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("address")
        val address: String,
        @SerializedName("birthday")
        val birthday: DateTime,
        @SerializedName("idNumber")
        val idNumber: String
)
