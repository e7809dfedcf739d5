/*
 * Holds one badge's definition and keeps its levels as a JSON string: toLevelListJson writes that
 * string from server level objects, and levelList reads it back as BadgeLevelEntity items.
 */
package com.galmetia.network.model.badge2

import com.galmetia.network.remote.ServerResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class BadgeInfoEntity(
    val id: String,
    var name: String = "",
    var description: String = "",
    var exclaim: String = "",
    var version: Int = 0,
    var url: String? = "",
    var badgeSubject: String? = "",
    var updateTime: Long = 0,
    var badgeLevelList: String = "",
    var createTime: Long = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var active: Boolean = false,
    var discardType: Int? = null
) {

    companion object {

        fun toLevelListJson(badgeList: List<ServerResponse.BadgeLevel>): String {
            return Gson().toJson(badgeList)
        }
    }

    val isBadgeActive: Boolean
        get() = active

    // Parses the JSON level list; falls back to an empty list when nothing is stored.
    val levelList: List<BadgeLevelEntity> get() {
        // The anonymous TypeToken subclass keeps the generic List<BadgeLevelEntity> type at
        // runtime, which Gson needs to build typed elements instead of maps.
        val typeToken = object : TypeToken<List<BadgeLevelEntity>>() {

        }
        // Each read parses the string again with a new Gson, so every caller gets its own list.
        return Gson().fromJson(badgeLevelList, typeToken.type) ?: arrayListOf()
    }
}
