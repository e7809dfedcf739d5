package com.galmetia.network.model.badge2

import com.galmetia.network.remote.ServerResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class BadgeInfoEntity(
    val Id: String,
    var Name: String = "",
    var Description: String = "",
    var Exclaim: String = "",
    var Version: Int = 0,
    var Url: String? = "",
    var BadgeSubject: String? = "",
    var UpdateTime: Long = 0,
    var BadgeLevelList: String = "",
    var CreateTime: Long = 0,
    var StartTime: Long = 0,
    var EndTime: Long = 0,
    var Active: Boolean = false,
    var DiscardType: Int? = null
) {

    companion object {

        fun toLevelListJson(badgeList: List<ServerResponse.BadgeLevel>): String {
            return Gson().toJson(badgeList)
        }
    }

    fun isBadgeActive(): Boolean {
        return Active
    }

    // Parses the JSON level list; falls back to an empty list when nothing is stored.
    fun getLevelList(): List<BadgeLevelEntity> {
        // The anonymous subclass keeps the List<BadgeLevelEntity> element type at runtime, so Gson
        // builds BadgeLevelEntity objects rather than untyped maps.
        val typeToken = object : TypeToken<List<BadgeLevelEntity>>() {

        }
        // Malformed JSON in BadgeLevelList throws instead of falling back.
        return Gson().fromJson(BadgeLevelList, typeToken.type) ?: arrayListOf()
    }
}
