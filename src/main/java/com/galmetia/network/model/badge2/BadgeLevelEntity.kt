/*
 * Holds one badge level as Gson reads it from the stored level list, with capitalized JSON keys;
 * since every parameter has a default, keys missing from the JSON keep those defaults.
 */
package com.galmetia.network.model.badge2

import com.google.gson.annotations.SerializedName

data class BadgeLevelEntity(
    @SerializedName("Level")
    val level: Int = 0,
    @SerializedName("LargeFileName")
    val largeFileName: String = "",
    @SerializedName("LargeFileHash")
    val largeFileHash: String = "",
    @SerializedName("SmallFileName")
    val smallFileName: String = "",
    @SerializedName("SmallFileHash")
    val smallFileHash: String = ""
,
    @SerializedName("MedalTarget")
    val medalTarget:Double = 0.0
)
