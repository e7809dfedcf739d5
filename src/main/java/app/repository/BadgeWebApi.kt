/*
 * Fetches badge definitions, user badge progress and per-scooter badge details from the GoServer
 * API, and turns each response into a list of entities. Badge list and progress responses go
 * through an in-memory map keyed by the response class name plus version, language and update
 * time. An unexpired entry skips the network, and a successful body is stored for later calls.
 * Every fetch runs inside launchNetwork, so a thrown exception is logged and becomes a null
 * result. The instance registers on the default EventBus when built, and a LogoutEvent empties the
 * map.
 */
package app.repository

import com.galmetia.network.model.TokenData
import com.galmetia.network.model.badge2.BadgeInfoEntity
import com.galmetia.network.model.badge2.BadgeProgressEntity
import com.galmetia.network.model.badge2.BadgeScooter
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.GoServer
import app.log.NetLog
import app.util.AppUtils
import app.util.LogoutEvent
import kotlin.reflect.KClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BadgeWebApi(private val authRepository: AuthRepository, private val goServer: GoServer) {

    /**
     * Keys are the response class's qualified name plus the request source string, so the list and
     * progress responses never share an entry. Every read, write and clear locks on this map,
     * because the logout handler runs on a different thread than the fetches.
     */
    private val responseCache = HashMap<String, ServerResponse.CacheAble>()

    init {
        // Registration is what lets clearCacheWhenLogout receive LogoutEvent; without it, cached
        // responses would outlive a logout.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun clearCacheWhenLogout(event: LogoutEvent) {
        NetLog.instance.logDebug("BadgeWebApi", "clearCache")
        // Clearing under the same lock as the fetch writes means a write never interleaves with a
        // clear.
        synchronized(responseCache) { responseCache.clear() }
    }

    /**
     * Any Exception thrown by block, such as a network or parsing failure, is logged with its
     * stack trace, and the caller gets null.
     */
    suspend fun <T> launchNetwork(block: suspend () -> T): T? {
        var result: T? = null
        try {
            result = block()
        } catch (e: Exception) {
            NetLog.instance.logError(
                "BadgeWebApi",
                "launch network: " + AppUtils.getStackTraceString(e)
            )
        }

        return result
    }

    /**
     * Get the [ServerResponse.CacheAble] cached response from memory.
     *
     * @return the [ServerResponse.CacheAble] or null if there is no cache or the cache is expired.
     */
    private fun getCachedResponse(kClass: KClass<*>, source: String): ServerResponse.CacheAble? {
        // For example, with version 2, language "en-US" and updateTime 0, the key is the class name
        // followed by "2en-US0".
        val cacheKey = kClass.qualifiedName + source

        // The lock covers only the map lookup. An entry that is missing, or whose isExpired() is
        // true, yields null, which sends the caller to the server.
        return synchronized(responseCache) { responseCache[cacheKey] }.takeIf { it?.isExpired() == false }.apply {
            if (this == null) {
                NetLog.instance.logDebug(
                    "BadgeWebApi",
                    "Can not find [$cacheKey] data from the cache or it is expired."
                )
            } else {
                NetLog.instance.logDebug(
                    "BadgeWebApi",
                    "Get the [$cacheKey] from memory cache, expire: " + CachedTime
                )
            }
        }
    }

    /**
     * Fetch the user badges from the server by [version], [updateTime] and [languagePreference].
     *
     * It will check the [responseCache] cache first, if there is no cache or it
     * is expired, then it will fetch from the server side.
     *
     * @return the [BadgeProgressResult] or null if occurs the failure.
     */
    suspend fun fetchUserBadgeProgress(
        version: Int,
        updateTime: Long,
        languagePreference: String
    ): BadgeProgressResult? = launchNetwork {
        // The updateTime is part of the key, so a call with a different updateTime always misses the
        // cache.
        val source: String = version.toString() + languagePreference + updateTime
        // A cache hit is cast back to the requested type; this is sound because only this class's
        // responses are stored under this key prefix. On a miss, the request carries the
        // authorized token, or TokenData.emptyToken() when there is none.
        val userBadgeProgressResponse: ServerResponse.GetUserBadgeProgress? =
            getCachedResponse(ServerResponse.GetUserBadgeProgress::class, source)
                    as ServerResponse.GetUserBadgeProgress?
                ?: goServer.getUserBadgeProgress(
                    Request.GetUserBadgeProgress(
                        authRepository.getAuthorizedToken() ?: TokenData.emptyToken(),
                        languagePreference,
                        version,
                        updateTime
                    )
                ).let {
                    // A successful response with a non-null body is stored under the same key that
                    // getCachedResponse builds. A failed response is neither stored nor returned,
                    // and falls through to the error log.
                    if (it.isSuccessful) {
                        val res = it.body()
                        if (res != null) {
                            synchronized(responseCache) {
                                responseCache[ServerResponse.GetUserBadgeProgress::class.qualifiedName + source] =
                                    res
                            }
                        }

                        res
                    } else {
                        null
                    }
                }

        if (userBadgeProgressResponse != null) {
            // The requested version becomes the version of every progress entity.
            userBadgeProgressResponse.toProgressResult(version)
        } else {
            NetLog.instance.logError("BadgeWebApi", "fetch user badge fail.")
            null
        }
    }

    suspend fun fetchUserBadgeDetail(
        scooterGuid: String,
        languagePreference: String,
        measureIds: Array<String>
    ): List<BadgeProgressEntity>? = launchNetwork {
        // Unlike the list and progress fetches, detail responses are never cached, so each call
        // hits the server.
        val userBadgeProgressResponse: ServerResponse.GetUserBadgeDetail? = goServer.getUserBadgeDetail(
            Request.GetUserBadgeDetail(
                authRepository.getAuthorizedToken() ?: TokenData.emptyToken(), scooterGuid, languagePreference, measureIds
            )
        ).let {
            if (it.isSuccessful) {
                it.body()
            } else {
                null
            }
        }

        if (userBadgeProgressResponse != null) {
            val map: MutableList<BadgeProgressEntity> = mutableListOf()
            // Each detail becomes one progress entity carrying only its measure value, and
            // entities keep the response's order.
            for (userBadgeDetail in userBadgeProgressResponse.UserBadgeDetails) {
                val entity = BadgeProgressEntity(
                    2, userBadgeDetail.BadgeId, userBadgeDetail.ScooterHashId
                )

                entity.measureValue = userBadgeDetail.MeasureValue

                map.add(entity)
            }

            map
        } else {
            NetLog.instance.logError("BadgeWebApi", "fetch user badge fail.")
            null
        }
    }

    suspend fun fetchBadgeInfo(
        version: Int,
        updateTime: Long,
        languagePreference: String
    ): BadgeResult? = launchNetwork {
        // This is the same source format as the progress fetch. Because the class name prefix
        // differs, the two responses are cached separately even for identical arguments.
        val source: String = version.toString() + languagePreference + updateTime
        val getBadge2ListResponse: ServerResponse.GetBadge2List? =
            getCachedResponse(ServerResponse.GetBadge2List::class, source) as ServerResponse.GetBadge2List?
                ?: goServer.getBadge2List(
                    Request.GetBadge2List(
                        authRepository.getAuthorizedToken() ?: TokenData.emptyToken(),
                        languagePreference, version, updateTime
                    )
                ).let {
                    if (it.isSuccessful) {
                        val res = it.body()
                        if (res != null) {
                            synchronized(responseCache) {
                                responseCache[ServerResponse.GetBadge2List::class.qualifiedName + source] = res
                            }
                            NetLog.instance.logDebug("BadgeWebApi", "fetch badge list success")
                        }

                        res
                    } else {
                        null
                    }
                }

        if (getBadge2ListResponse != null) {
            getBadge2ListResponse.toBadgeListResult()
        } else {
            NetLog.instance.logError("BadgeWebApi", "fetch badge list fail")
            null
        }
    }

    companion object {
        const val NONE = 0

        /**
         * Copies each server badge field-for-field into a BadgeInfoEntity, serializing its levels
         * through toLevelListJson, and keeps the server's order.
         */
        private fun ServerResponse.GetBadge2List.toBadgeListResult(): BadgeResult {
            val map: MutableList<BadgeInfoEntity> = mutableListOf()
            NetLog.instance.logDebug("BadgeWebApi", "serverTime: $ServerTime")

            for (badge in Badges) {
                val entity = BadgeInfoEntity(badge.Id)

                entity.name = badge.Name
                entity.description = badge.Description
                entity.exclaim = badge.Exclaim
                entity.version = badge.Version
                entity.url = badge.Url
                entity.badgeSubject = badge.BadgeSubject
                entity.updateTime = badge.UpdateTime
                entity.createTime = badge.CreateTime
                entity.badgeLevelList = BadgeInfoEntity.toLevelListJson(badge.BadgeLevels)
                entity.startTime = badge.StartTime
                entity.endTime = badge.EndTime
                entity.discardType = badge.DiscardType

                // Only version 2 badges get active set; other versions keep the entity's
                // default.
                if (badge.Version == 2) {
                    // The range is inclusive. With ServerTime 150, StartTime 100 and EndTime 200
                    // the badge is active, and with ServerTime 200 it is still active. A null
                    // ServerTime makes it inactive.
                    val isActive = ServerTime?.let { it in badge.StartTime..badge.EndTime } == true
                    entity.active = isActive
                    NetLog.instance.logDebug("BadgeWebApi", "Version 2.0 badge ${badge.Id} startTime: ${badge.StartTime} endTime: ${badge.EndTime}, isBadgeActive: $isActive")
                }

                map.add(entity)
            }

            // A missing checksum becomes 0 here, while the progress result passes its checksum
            // through unchanged.
            return BadgeResult(map, Checksum ?: 0)
        }

        /**
         * Builds a scooter list and a progress list from the response. Each user badge takes the
         * requested version, its current level, and the badge's UpdateTime as upgradeTime.
         */
        private fun ServerResponse.GetUserBadgeProgress.toProgressResult(version: Int): BadgeProgressResult {
            val scooterMap: MutableList<BadgeScooter> = mutableListOf()

            for (badgeScooter in BadgeScooterList) {
                scooterMap.add(
                    BadgeScooter(
                        badgeScooter.ScooterHashId,
                        badgeScooter.ScooterGuid,
                        badgeScooter.Plate,
                        badgeScooter.MaskedVin,
                        badgeScooter.Own
                    )
                )
            }

            NetLog.instance.logDebug(
                "BadgeWebApi", "badgeScooterList:" + scooterMap.size
            )

            val progressMap: MutableList<BadgeProgressEntity> = mutableListOf()
            for (userBadge in UserBadges) {
                val entity = BadgeProgressEntity(version, userBadge.BadgeId, userBadge.ScooterHashId)
                entity.currentLevel = userBadge.CurrentLevel
                entity.upgradeTime = userBadge.UpdateTime
                progressMap.add(entity)
            }

            return BadgeProgressResult(scooterMap, progressMap, this.Checksum)
        }
    }
}
