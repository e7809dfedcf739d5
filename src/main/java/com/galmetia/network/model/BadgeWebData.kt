/*
 * Holds one badge as it arrives from the network, with Gson mapping each capitalized JSON key onto
 * a Kotlin property, and converts it into the BadgeData model. Equality and hashing are
 * hand-written over the same ten constructor fields, while toString prints only the id, the
 * localized texts and the unlock time.
 */
package com.galmetia.network.model

import app.util.AppUtils
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.UUID

data class BadgeWebData(
    @SerializedName(value = "Id")
    var id: UUID,
    @SerializedName(value = "Name")
    var name: String,
    @SerializedName(value = "Description")
    var description: String,
    @SerializedName(value = "Exclaim")
    var exclaim: String,
    @SerializedName(value = "UrlFileSmall")
    var smallUrl: String,
    @SerializedName(value = "HashFileSmall")
    var smallHash: String,
    @SerializedName(value = "UrlFileLarge")
    var largeUrl: String,
    @SerializedName(value = "HashFileLarge")
    var largeHash: String,
    @SerializedName(value = "Url")
    var url: String,
    @SerializedName(value = "UnlockTime")
    var unlockTime: DateTime
) {
    /**
     * Each call stamps updateTime with the current time, so two conversions of the same badge
     * are not equal; isNew is always 1.
     */
    fun toBadgeData(): BadgeData {
        // All ten web fields are copied unchanged; only updateTime and isNew are set here instead
        // of coming from the response.
        return BadgeData(
            id = id,
            name = name,
            description = description,
            exclaim = exclaim,
            smallUrl = smallUrl,
            smallHash = smallHash,
            largeUrl = largeUrl,
            largeHash = largeHash,
            url = url,
            unlockTime = unlockTime,
            updateTime = DateTime.now(),
            isNew = 1
        )
    }

    override fun toString(): String {
        // Name, description and exclaim pass through AppUtils.getLocalizedValue before printing,
        // and the URLs and hashes are left out.
        return "id=$id, " +
                "name=${AppUtils.getLocalizedValue(name)}, " +
                "description=${AppUtils.getLocalizedValue(description)}, " +
                "exclaim=${AppUtils.getLocalizedValue(exclaim)}, " +
                "unlockTime=$unlockTime"
    }

    /**
     * Badges are equal only when all ten fields match, hashes and unlockTime included; Joda
     * DateTime equality also compares chronology, so one instant in two time zones counts as
     * different.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is BadgeWebData -> false
        else -> (id == other.id &&
                name == other.name &&
                description == other.description &&
                exclaim == other.exclaim &&
                smallUrl == other.smallUrl &&
                smallHash == other.smallHash &&
                largeUrl == other.largeUrl &&
                largeHash == other.largeHash &&
                url == other.url &&
                unlockTime == other.unlockTime)
    }

    /**
     * Folds the fields with multiplier 31 in the same order as equals, so equal badges hash alike;
     * for example, id hash 1 and name hash 2 give 31*1+2=33 after two steps, and Int overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + exclaim.hashCode()
        result = 31 * result + smallUrl.hashCode()
        result = 31 * result + smallHash.hashCode()
        result = 31 * result + largeUrl.hashCode()
        result = 31 * result + largeHash.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + unlockTime.hashCode()
        return result
    }
}
