/*
 * Response models for the remote web API that Gson fills from JSON, grouped as nested classes
 * under one sealed class. The nested classes do not inherit from ServerResponse, so it only serves
 * as a namespace. Each @SerializedName binds a property to the exact JSON key the server sends.
 * Responses with a cache deadline either carry their own nullable cachedTime or inherit CachedTime
 * from CacheAble, whose isExpired holds the shared staleness rule. Several classes override
 * toString or add toLogString to print their lists one item per line, followed by the cached time.
 */
package com.galmetia.network.remote

import com.galmetia.network.model.AdData
import com.galmetia.network.model.BadgeWebData
import com.galmetia.network.model.GSRating
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.MaintenanceNoticeData
import com.galmetia.network.model.User
import com.galmetia.network.model.VmImagesData
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.UUID

sealed class ServerResponse {

    /**
     * Base for replies that carry a status code and message. Both parameters have defaults, so
     * OAuth2TokenData can call the no-argument constructor, which leaves Code 0 and an empty
     * Message unless Gson fills them from the JSON.
     */
    open class WebApiResponse(
        @SerializedName("Code")
        val errorCode: Int = 0,
        @SerializedName("Message")
        val message: String = ""
    ) {
    }

    /**
     * Every token field is nullable, so a partial reply still parses. Because AccessToken and
     * RefreshToken are ByteArrays, the generated equals and hashCode compare them by reference, so
     * two copies with identical bytes are not equal.
     */
    data class OAuth2TokenData (
        val UserId: UUID?,
        val AccessToken: ByteArray?,
        val RefreshToken: ByteArray?,
        val ExpiredTime: DateTime?
    ) : WebApiResponse() {
        /**
         * True when any one of the four fields is null. For example, a reply with UserId,
         * AccessToken and RefreshToken but no ExpiredTime still counts as empty, so the token is
         * usable only when this returns false.
         */
        fun isEmpty() = (UserId == null || AccessToken == null || RefreshToken == null || ExpiredTime == null)
    }

    /**
     * Uses the same Code and Message keys as WebApiResponse, but it is a separate class that does
     * not inherit from it.
     */
    data class RequestError(
        @SerializedName("Code") val code: Int,
        @SerializedName("Message") val message: String
    )
    data class RegisterFcm(
        @SerializedName("Result") val result: Boolean
    )

    /**
     * This is an Array property, so equals and hashCode use array identity, not contents.
     */
    data class GetOwnContract(
        @SerializedName("ScooterData") val scooterData: Array<ScooterData>
    )
    /**
     * vin is the only var here, so it can be reassigned after parsing while the other fields stay
     * fixed.
     */
    data class ScooterData(
        @SerializedName("Plate") val plate: String,
        @SerializedName("ScooterId") val scooterId: String,
        @SerializedName("ContractState") val contractState: Int,
        @SerializedName("PlanLv") val planLv: Int,
        @SerializedName("Vin") var vin: String
    )

    data class GetUserProfile(
        @SerializedName("CachedTime") val cachedTime: DateTime,
        @SerializedName("NickName") val nickName: String?,
        @SerializedName("PhotoUrl") val photoUrl: String?,
        @SerializedName("ScooterDeliveryDate") val scooterDeliveryDate: DateTime?
    ) {
        /**
         * Builds the app-side User from the profile. cachedTime is not carried over, so anything
         * that needs it must read it from this response.
         */
        fun toUser(): User {
            return User(nickName, photoUrl, scooterDeliveryDate)
        }
    }

    /**
     * goStationList is nullable and can be absent. checksum is a ByteArray, so comparing two
     * responses compares it by reference.
     */
    data class GetGoStationList(
        @SerializedName("VmList") val goStationList: Array<GoStationData>?,
        @SerializedName("CheckSum") val checksum: ByteArray,
        @SerializedName("CachedTime") val cachedTime: DateTime
    )

    data class GetGoStationGroup(
        @SerializedName("Level") val level: Int,
        @SerializedName("SignedDownloadInfo") val signedDownloadInfo: SignedDownloadInfo,
        @SerializedName("CachedTime") val cachedTime: DateTime
    )

    /**
     * Url, Hash and Expiry are kept exactly as received; nothing in this class checks the hash or
     * the expiry time.
     */
    data class SignedDownloadInfo(
        @SerializedName("Url") val url: String,
        @SerializedName("Hash") val hash: String,
        @SerializedName("Expiry") val expiry: DateTime
    )

    data class GoStationGroup(
        @SerializedName("ClusterPoints") val clusterPoints: Array<GoStationCluster>
    )

    data class GetDPRating(
        @SerializedName("VmRatingList") val gsRatingList: Array<GSRating>,
        @SerializedName("Stage") val stage: Long,
        @SerializedName("Interval") val interval: Long,
        @SerializedName("CachedTime") val cachedTime: DateTime
    )

    data class GetAd(
        @SerializedName("AdList") val adList: List<AdData>?,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    )

    data class GetBadgeList(
        @SerializedName("Badges") val Badges: List<BadgeWebData>?,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    ){
        /**
         * Replaces the data-class toString with each badge on its own line, followed by
         * cachedTime, which StringBuilder prints as "null" when absent. For example, badges a and
         * b give "a\nb\n" plus the time, and a null list prints only the time.
         */
        override fun toString(): String {
            val BadgeString = StringBuilder()
            (Badges ?: emptyList()).forEach {
                BadgeString.append(it).append('\n')
            }
            return BadgeString.append(cachedTime).toString()
        }
    }

    data class GetGreenHourList(
        @SerializedName("GreenHourList") val greenHourList: List<GreenHourData>,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    ){
        override fun toString(): String {
            val BadgeString = StringBuilder()
            // Gson may leave the list null despite the declared type
            (greenHourList ?: emptyList()).forEach {
                BadgeString.append(it).append('\n')
            }
            return BadgeString.append(cachedTime).toString()
        }
    }

    data class GetMaintenanceNotice(
        @SerializedName("Data") val maintenanceNoticeList: List<MaintenanceNoticeData>?,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    ){
        /**
         * Uses the same one-item-per-line layout as GetBadgeList.toString, ending with cachedTime.
         */
        override fun toString(): String {
            val BookString = StringBuilder()
            (maintenanceNoticeList ?: emptyList()).forEach {
                BookString.append(it).append('\n')
            }
            return BookString.append(cachedTime).toString()
        }
    }

    data class GetVmsImages(
        @SerializedName("Data") val vmImagesData: List<VmImagesData>?,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    ){
        /**
         * Uses the same layout again; a null vmImagesData prints only the cached time.
         */
        override fun toString(): String {
            val BookString = StringBuilder()
            (vmImagesData ?: emptyList()).forEach {
                BookString.append(it).append('\n')
            }
            return BookString.append(cachedTime).toString()
        }
    }

    data class GetHolidayEvent(
        @SerializedName("Xmas") val xMas: Xmas?,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    )

    /**
     * Unlike CachedTime, startDate and endDate are raw Long values with no conversion in this
     * class.
     */
    data class Xmas(
        @SerializedName("StartDate") val startDate: Long,
        @SerializedName("EndDate") val endDate: Long,
        @SerializedName("State") val state: Int,
        @SerializedName("Url") val url: String,
        @SerializedName("VmList") val vmList: Array<String>
    )

    /**
     * Shared cache-deadline holder for the badge and wallet responses. The setter is private, so
     * only Gson's reflection fills CachedTime from the JSON; app code can read it but not change
     * it.
     */
    abstract class CacheAble {
        @SerializedName("CachedTime")
        var CachedTime: DateTime? = null
            private set

        /**
         * Returns true when CachedTime is null or earlier than now. For example, a value one
         * minute in the past gives true, one minute ahead gives false, and a reply without the key
         * counts as stale at once.
         */
        fun isExpired(): Boolean = CachedTime?.isBeforeNow ?: true
    }

    /**
     * All three parameters have defaults, so Kotlin emits a no-argument constructor and Gson keeps
     * these values for absent keys. An explicit JSON null can still reach Badges.
     */
    data class GetBadge2List(
        @SerializedName("Badges") val Badges: List<Badge2Data> = emptyList(),
        @SerializedName("Checksum") val Checksum: Long? = 0L,
        @SerializedName("ServerTime") val ServerTime: Long? = 0L
    ) : CacheAble() {
        /**
         * Uses the same layout as the toString overrides above, but under a separate name, so the
         * generated data-class toString stays as it is.
         */
        fun toLogString(): String {
            val BadgeString = StringBuilder()
            // Gson may leave the list null despite the declared type
            (Badges ?: emptyList()).forEach {
                BadgeString.append(it).append('\n')
            }
            BadgeString.append(CachedTime)
            return BadgeString.toString()
        }
    }

    /**
     * Id has no default, so Kotlin generates no no-argument constructor. Gson then creates the
     * object without running any constructor, so absent keys come out null or zero instead of
     * taking these defaults.
     */
    data class Badge2Data(
        @SerializedName("Id") val Id: String,
        @SerializedName("Name") val Name: String = "",
        @SerializedName("Description") val Description: String = "",
        @SerializedName("Exclaim") val Exclaim: String = "",
        @SerializedName("Version") val Version: Int = 0,
        @SerializedName("Url") val Url: String = "",
        @SerializedName("BadgeLevels") val BadgeLevels: List<BadgeLevel> = emptyList(),
        @SerializedName("BadgeSubject") val BadgeSubject: String = "",
        @SerializedName("UpdateTime") val UpdateTime: Long = 0L,
        @SerializedName("CreateTime") val CreateTime: Long = 0L,
        @SerializedName("StartTime") var StartTime: Long = 0L,
        @SerializedName("EndTime") var EndTime: Long = 0L,
        @SerializedName("DiscardType") val DiscardType: Int? = null
    ) {
        /**
         * Lists only the levels, one per line. Unlike the response-level toLogString methods, it
         * has no CachedTime to append.
         */
        fun toLogString(): String {
            val BadgeString = StringBuilder()
            BadgeLevels.forEach {
                BadgeString.append(it).append('\n')
            }
            return BadgeString.toString()
        }
    }

    /**
     * Every parameter has a default, so Gson uses the generated no-argument constructor and
     * missing keys keep these values.
     */
    data class BadgeLevel(
        @SerializedName("Level") val Level: Int = 0,
        @SerializedName("LargeFileName") val LargeFileName: String = "",
        @SerializedName("LargeFileHash") val LargeFileHash: String = "",
        @SerializedName("SmallFileName") val SmallFileName: String = "",
        @SerializedName("SmallFileHash") val SmallFileHash: String = "",
        @SerializedName("MedalTarget") val MedalTarget: Double = 0.00
    )

    data class GetUserBadgeProgress(
        @SerializedName("BadgeScooterList") val BadgeScooterList: List<BadgeScooter> = emptyList(),
        @SerializedName("UserBadges") val UserBadges: List<UserBadge> = emptyList(),
        @SerializedName("Checksum") val Checksum: Long = 0L
    ) : CacheAble() {
        /**
         * Prints only UserBadges followed by CachedTime; BadgeScooterList is left out of the log.
         */
        fun toLogString(): String {
            val BadgeString = StringBuilder()
            UserBadges.forEach {
                BadgeString.append(it).append('\n')
            }
            BadgeString.append(CachedTime)
            return BadgeString.toString()
        }
    }


    /**
     * ScooterHashId lacks a default, so, as with Badge2Data, Gson does not apply the other
     * defaults here.
     */
    data class BadgeScooter(
        @SerializedName("ScooterHashId") val ScooterHashId: String,
        @SerializedName("ScooterGuid") val ScooterGuid: String = "",
        @SerializedName("Plate") val Plate: String = "",
        @SerializedName("MaskedVin") val MaskedVin: String = "",
        @SerializedName("Own") val Own: Boolean = false
    )

    data class UserBadge(
        @SerializedName("BadgeId") val BadgeId: String = "",
        @SerializedName("ScooterHashId") val ScooterHashId: String = "",
        @SerializedName("CurrentLevel") val CurrentLevel: Int = 0,
        @SerializedName("UpdateTime") val UpdateTime: Long = 0L
    )

    data class GetUserBadgeDetail(
        @SerializedName("UserBadgeDetails") val UserBadgeDetails: List<UserBadgeDetail> = emptyList()
    ) : CacheAble() {
        fun toLogString(): String {
            val BadgeString = StringBuilder()
            UserBadgeDetails.forEach {
                BadgeString.append(it).append('\n')
            }
            BadgeString.append(CachedTime)
            return BadgeString.toString()
        }
    }

    data class UserBadgeDetail(
        @SerializedName("BadgeId") val BadgeId: String = "",
        @SerializedName("ScooterHashId") val ScooterHashId: String = "",
        @SerializedName("MeasureValue") val MeasureValue: Double = 0.0
    )

    data class GetRewardsWallets(
        @SerializedName("Wallets") val wallets: List<WalletData> = emptyList()
    ) : CacheAble(){
        /**
         * Prints every wallet on its own line, then CachedTime, which shows as "null" when the key
         * was absent.
         */
        fun toLogString(): String {
            val dataString = StringBuilder()
            wallets.forEach {
                dataString.append(it).append('\n')
            }
            dataString.append(CachedTime)
            return dataString.toString()
        }
    }

    data class WalletData(
        @SerializedName("Id") val id: String = "",
        @SerializedName("Status") val status: Int = 0,
        @SerializedName("PointBalance") val pointBalance: Int = 0,
        @SerializedName("PointExpireSoon") val pointExpireSoon: Int = 0,
        @SerializedName("UpdateTime") val updateTime: Long = 0L,
        @SerializedName("PointsExpirationDate") val pointsExpirationDate: Long = 0L
    ){
        /**
         * Names the raw status codes the server sends; isAccountEnabled below treats only Enabled
         * as active.
         */
        enum class Status(val value: Int) {
            Disabled(0),
            DisabledHasAccount(1),
            Enabled(2)
        }

        /**
         * Compares the raw Int with Enabled's value 2, so 0, 1 and any unknown code all give
         * false.
         */
        fun isAccountEnabled(): Boolean {
            return status == Status.Enabled.value
        }
    }

    data class CampaignGame(
        @SerializedName("Events") val events: List<CampaignGameEvent>,
        @SerializedName("CachedTime") val cachedTime: DateTime?
    )

    /**
     * webRequest and launchType stay raw Ints, and the two getters below turn them into enums.
     * With no defaults and no no-argument constructor, absent numeric keys read as 0.
     */
    data class CampaignGameEvent(
        @SerializedName("StartDate") val startDate: Long,
        @SerializedName("EndDate") val endDate: Long,
        @SerializedName("EventPhase") val eventPhase: Int,
        @SerializedName("TeamName") val teamName: String,
        @SerializedName("IconUrl") val iconUrl: String,
        @SerializedName("FileName") val iconFileName: String,
        @SerializedName("WebSiteUrl") val webSiteUrl: String,
        @SerializedName("EventTitle") val eventTitle: String,
        @SerializedName("WebRequest") val webRequest: Int,
        @SerializedName("LaunchType") val launchType: Int
    ){
        enum class LaunchType { WEB_VIEW, BROWSER }
        enum class WebRequestType { GET, POST }

        /**
         * Any non-zero launchType, such as 1 or 5, opens in the browser. Only 0 gives WEB_VIEW, so
         * a missing key falls back to the web view.
         */
        fun getLaunchWebType(): LaunchType {
            return if ( launchType != 0 ) {
                LaunchType.BROWSER
            } else {
                LaunchType.WEB_VIEW
            }
        }

        /**
         * Follows the same rule: 0 means GET, and any other value, such as 1 or -1, means POST.
         */
        fun getWebRequestType(): WebRequestType {
            return if ( webRequest != 0 ) {
                WebRequestType.POST
            } else {
                WebRequestType.GET
            }
        }
    }
}
