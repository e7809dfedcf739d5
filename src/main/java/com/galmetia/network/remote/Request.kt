/*
 * Holds the request bodies that Gson turns into JSON for the remote API. Every payload except
 * SignIn and SignUp implements AuthenticationBase and sends its TokenData under the key
 * "TokenData". SerializedName fixes the JSON keys, and constructor defaults fill in fields that
 * callers leave out. The payloads are nested in Request but do not extend it.
 */
package com.galmetia.network.remote

import com.galmetia.network.model.TokenData
import com.google.gson.annotations.SerializedName
import java.util.Locale
import org.joda.time.DateTime

sealed class Request {
  /**
   * The interface annotation targets the getter, so each implementer repeats SerializedName on its
   * own constructor property, where the field is declared.
   */
  interface AuthenticationBase {
    @get:SerializedName("TokenData")
    val tokenData: TokenData
  }

  /**
   * In this data class, equals and hashCode compare the ByteArray password by reference, not by
   * content, so two sign-ins with equal bytes are not equal.
   */
  data class SignIn(
    val email: String?,
    val password: ByteArray?,
    val version: String,
    @SerializedName("PackageName") val packageName: String = "com.galmetia.network"
  )

  data class SignUp(
    val gender: Int,
    val lastName: String,
    val firstName: String,
    val email: String,
    val phoneNumber: String,
    val password: ByteArray,
    val address: String,
    val idNumber: String
  )

  /**
   * The deviceType default is the literal 2, not FCM_DEVICE_TYPE, so changing one does not change
   * the other. The lang default is Locale.US.toLanguageTag(), which gives "en-US".
   */
  data class RegisterFcm(
    @SerializedName("Id") val id: String? = "",
    @SerializedName("DeviceType") val deviceType: Int = 2,
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("Language") val lang: String = Locale.US.toLanguageTag()
  ) : AuthenticationBase {
    companion object {
      const val FCM_DEVICE_TYPE = 2
    }
  }

  data class GetOwnContract(
    @SerializedName("TokenData") override val tokenData: TokenData
  ) : AuthenticationBase

  data class GetUserProfile(
    @SerializedName("TokenData") override val tokenData: TokenData
  ) : AuthenticationBase

  /**
   * A null updateTime is left out of the JSON under Gson's default settings, which skip null
   * fields.
   */
  data class GetGoStationList(
    @SerializedName("UpdateTime") val updateTime: DateTime?,
    @SerializedName("TokenData") override val tokenData: TokenData
  ) : AuthenticationBase

  data class GetGoStationGroup(
    @SerializedName("UpdateTime") val updateTime: DateTime?,
    @SerializedName("Level") val level: Int,
    @SerializedName("TokenData") override val tokenData: TokenData
  ) : AuthenticationBase

  /**
   * The property name differs from its JSON key "VmIdList", the same key that GetVmsGreenHour
   * uses.
   */
  data class GetDPRating(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("VmIdList") val goStationIdList: Array<String>
  ) : AuthenticationBase

  /**
   * Banner size defaults to 336 by 116.
   */
  data class GetAd(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("ScooterId") val scooterId: String,
    @SerializedName("CityName") val cityName: String,
    @SerializedName("Width") val width: Int = 336,
    @SerializedName("Height") val height: Int = 116,
    @SerializedName("TypeList") val typeList: IntArray
  ) : AuthenticationBase

  /**
   * Each Res array is a width and height pair, for example 248 by 248. LastUpdateTime goes out
   * under the key "DateTime".
   */
  data class GetBadgeList(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("ScooterId")val ScooterId: String,
    @SerializedName("ResSmall") val ResSmall: IntArray = intArrayOf(248, 248),
    @SerializedName("ResLarge")val ResLarge: IntArray = intArrayOf(696, 696),
    @SerializedName("DateTime")val LastUpdateTime: DateTime
  ) : AuthenticationBase

  /**
   * From and To are Longs whose property names say seconds.
   */
  data class GetVmsGreenHour(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("VmIdList") val vmIds: List<String>,
    @SerializedName("From") val fromSecond: Long,
    @SerializedName("To") val toSecond: Long
  ):AuthenticationBase

  data class GetMaintenanceNotice(
    @SerializedName("TokenData") override val tokenData: TokenData
  ):AuthenticationBase

  /**
   * If scooterId keeps its null default, it is dropped from the JSON.
   */
  data class GetVmsImages(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("VmIds") val vmIds:List<String>,
    @SerializedName("ScooterId") val scooterId:String? = null
  ):AuthenticationBase

  data class GetHolidayEvent(
    @SerializedName("TokenData") override val tokenData: TokenData
  ):AuthenticationBase

  data class GetBadge2List(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("Language")val Language: String,
    @SerializedName("Version")val Version: Int,
    @SerializedName("UpdateTime") val UpdateTime:Long
  ):AuthenticationBase
  /**
   * Same fields and keys as GetBadge2List. Only the class differs.
   */
  data class GetUserBadgeProgress(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("Language")val Language: String,
    @SerializedName("Version")val Version: Int,
    @SerializedName("UpdateTime") val UpdateTime:Long
  ):AuthenticationBase

  data class GetUserBadgeDetail(
    @SerializedName("TokenData") override val tokenData: TokenData,
    @SerializedName("ScooterId") val ScooterId: String,
    @SerializedName("Language")val Language: String,
    @SerializedName("BadgeIdList") val BadgeIdList: Array<String>
  ): AuthenticationBase

  data class GetRewards(
    @SerializedName("TokenData") override val tokenData: TokenData
  ):AuthenticationBase

  data class GetCampaignGame(
    @SerializedName("TokenData") override val tokenData: TokenData
  ):AuthenticationBase

}
