package com.galmetia.network.model.badge2

import com.google.gson.annotations.SerializedName

/**
 * SerializedName pins each JSON key, so renaming a property won't change which fields are read or
 * written.
 */
data class BadgeLevelEntity(
    @SerializedName("Level")
    val Level: Int = 0,
    @SerializedName("LargeFileName")
    val LargeFileName: String = "",
    @SerializedName("LargeFileHash")
    val LargeFileHash: String = "",
    @SerializedName("SmallFileName")
    val SmallFileName: String = "",
    @SerializedName("SmallFileHash")
    val SmallFileHash: String = ""
,
    @SerializedName("MedalTarget")
    val MedalTarget:Double = 0.0
)
