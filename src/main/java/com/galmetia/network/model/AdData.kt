/*
 * Holds one advertisement as Gson reads it from JSON, mapping capitalised keys onto fields, with
 * an image URL, a hash, a score and three DateTime bounds.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class AdData(
    @SerializedName("Id")
    val id: String,

    @SerializedName("Name")
    val name: String,

    @SerializedName("FileName")
    val imageUrl: String,

    @SerializedName("Hash")
    val hash: String,

    @SerializedName("Type")
    val type: Int,

    @SerializedName("Score")
    val score: Double,

    @SerializedName("Url")
    val intentUrl: String,

    @SerializedName("ExpiryTime")
    var expiryTime: DateTime,

    @SerializedName("StartTime")
    var startTime: DateTime,

    @SerializedName("EndTime")
    var endTime: DateTime,

    ) {
  /**
   * Summary for logs that leaves out id, hash and both URLs.
   */
  override fun toString(): String {
    return "$name, type$type, score$score, startTime $startTime, endTime $endTime"
  }

  companion object {
    /**
     * Leading and trailing slashes let it sit between a base path and a file name.
     */
    const val AD_DIRECTORY = "/adCache/"
  }
}
