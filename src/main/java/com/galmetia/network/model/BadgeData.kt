/*
 * Holds one badge as Gson reads it from JSON: small and large image URLs, each with its hash, a
 * link URL, and unlock and update times. Every field is a var, so a loaded badge can be changed in
 * place.
 */
package com.galmetia.network.model

import app.util.AppUtils
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.UUID

data class BadgeData(
  @SerializedName("Id")
  var id: UUID,
  @SerializedName("Name")
  var name: String,
  @SerializedName("Description")
  var description: String,
  @SerializedName("Exclaim")
  var exclaim: String,
  @SerializedName("SmallUrl")
  var smallUrl: String,
  @SerializedName("SmallHash")
  var smallHash: String,
  @SerializedName("LargeUrl")
  var largeUrl: String,
  @SerializedName("LargeHash")
  var largeHash: String,
  @SerializedName("Url")
  var url: String,
  @SerializedName("UnlockTime")
  var unlockTime: DateTime,
  @SerializedName("UpdateTime")
  var updateTime: DateTime,
  @SerializedName("IsNew")
  var isNew: Int
) {
  /**
   * Name, description and exclaim go through AppUtils.getLocalizedValue before printing; URLs and
   * hashes are left out.
   */
  override fun toString(): String {
    return "id=${id}, name=${AppUtils.getLocalizedValue(name)}, " +
        "description=${AppUtils.getLocalizedValue(description)}, " +
        "exclaim=${AppUtils.getLocalizedValue(exclaim)}, unlockTime=${unlockTime}, " +
        "updateTime=${updateTime}, isNew=${isNew}"
  }
}
