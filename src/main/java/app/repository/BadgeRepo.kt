/*
 * Keeps a local badge database in step with a web API for each badge version, and serves badge
 * lists read back from that database. syncBadge drives the flow: it clears stored info when the
 * device locale differs from the one saved in config, then updates progress and then info. Each
 * update fetches changes since the last stored update time, compares checksums, and on a mismatch
 * clears the data and refetches from time 0. updateBadge2MeasureValue refreshes single version-2
 * badges and recomputes their level, and two comparators order default version-2 lists.
 */
package app.repository

import app.log.NetLog
import com.galmetia.network.model.Config
import com.galmetia.network.model.badge2.Badge
import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeInfoEntity
import com.galmetia.network.model.badge2.BadgeProgressEntity
import com.galmetia.network.model.badge2.BadgeScooter
import com.galmetia.network.model.badge2.BadgeScooterDao

class BadgeRepo(
    private val config: Config,
    private val webApi: BadgeWebApi,
    val badgeDao: BadgeDao,
    val badgeScooterDao: BadgeScooterDao
    ) {
    companion object {
        const val TAG = "BadgeRepo"
    }
    /**
     * Returns the checksum the API sent with the batch, or null when the fetch yields nothing, in
     * which case nothing is inserted.
     */
    private suspend fun fetchAndStoreBadgeInfo(version: Int, updateTime: Long, languagePreference: String): Long? {
        NetLog.instance.logDebug(TAG, "fetch and store badge info ver.$version, UpdateTime:$updateTime")
        return webApi.fetchBadgeInfo(version, updateTime, languagePreference)?.let {
            badgeDao.insertInfo(*it.list.toTypedArray())
            it.checksum
        }
    }

    private suspend fun fetchAndStoreBadgeProgress(version: Int, updateTime: Long, languagePreference: String): Long? {
        NetLog.instance.logDebug(TAG, "fetch badge progress ver:$version, UpdateTime:$updateTime")
        return webApi.fetchUserBadgeProgress(version, updateTime, languagePreference)?.let {
            // Scooter rows are stored only for version 2; other versions store progress rows
            // alone.
            if (version == 2) {
                badgeScooterDao.insertBadgeScooter(*it.badgeScooterList.toTypedArray())
            }
            badgeDao.insertProgress(*it.badgeProgressList.toTypedArray())
            it.checksum
        }
    }

    private suspend fun updateBadgeInfo(version: Int) {
        NetLog.instance.logDebug(TAG, "updateBadgeInfo ver.$version")
        val updateTime = getLastInfoUpdateTime(version)
        // A null result ends the update; otherwise the changed rows are already stored before the
        // checksums are compared.
        val apiChecksum = fetchAndStoreBadgeInfo(version, updateTime, getLocaleTag()) ?: return
        val dbChecksum = badgeDao.getBadgeInfoChecksum(version)
        NetLog.instance.logDebug(TAG, "badge ver.$version info checksum: api: $apiChecksum db:$dbChecksum")
        // Equal checksums mean the local info, with the changed rows added, already matches the
        // server.
        if (apiChecksum == dbChecksum) {
            return
        }
        // On a mismatch the version's info is wiped and fetched again with update time 0, the same
        // value used when no update time is stored; the checksum of this second fetch is not
        // compared again.
        badgeDao.clearBadgeInfo(version)
        fetchAndStoreBadgeInfo(version, 0, getLocaleTag())

    }

    private suspend fun updateBadgeProgress(version: Int) {
        val updateTime = getLastProgressUpdateTime(version)
        val apiChecksum = fetchAndStoreBadgeProgress(
            version,
            updateTime,
            getLocaleTag()
        ) ?: return
        val dbChecksum = badgeDao.getProgressChecksum(version)
        NetLog.instance.logDebug(TAG, "badge ver.$version progress checksum: api=$apiChecksum db=$dbChecksum")
        if (apiChecksum == dbChecksum) {
            return
        }
        // Same recovery as for info, but only progress rows are cleared; scooter rows stored by
        // the first fetch remain.
        badgeDao.clearBadgeProgress(version)
        fetchAndStoreBadgeProgress(
            version,
            0,
            getLocaleTag()
        )
    }

    private suspend fun getLastInfoUpdateTime(version: Int): Long{
        // A null from the DAO becomes 0, so the fetch then asks for everything.
        return badgeDao.getLastInfoUpdateTime(version) ?: 0L
    }

    private suspend fun getLastProgressUpdateTime(version: Int): Long{
        return badgeDao.getLastProgressUpgradeTime(version) ?: 0
    }

    private suspend fun updateValueAndLevel(progress: BadgeProgressEntity) {
        val badgeId = progress.badgeId
        val scooterHashId = progress.scooterHashId
        val value = progress.measureValue
        //update value first
        if (badgeDao.updateMeasureValue(
                badgeId = badgeId,
                scooterHashId = scooterHashId,
                measureValue = value
            ) < 1) {
            badgeDao.insertProgress(progress)
        }
        // The badge is read back after the write, so the level is computed from the stored row;
        // the version is fixed at 2.
        val temp = badgeDao.getBadge(2, badgeId, scooterHashId)
        if (temp != null) {
            val actualLevel = temp.findActualLevel(progress.measureValue)
            if (temp.progress.currentLevel != actualLevel) {
                NetLog.instance.logDebug(
                    TAG,
                    "badge ver 2.0 level is need to update. db:${temp.progress.currentLevel}, actual:$actualLevel"
                )
                badgeDao.updateLevel(
                    badgeId = badgeId,
                    scooterHashId = scooterHashId,
                    level = actualLevel
                )
            }
        }
    }

    fun getLocaleTag(): String {
        // Joins language and country, e.g. "en" and "US" give "en-US"; an empty country gives
        // "en-".
        return java.util.Locale.getDefault().language + "-" + java.util.Locale.getDefault().country
    }

    suspend fun syncBadge(version: Int): List<Badge>{
        NetLog.instance.logDebug(
            TAG,
            "to sync badge $version.0, language: previous=${config.getPreLanguage(version)}, current=${getLocaleTag()}"
        )
        // A locale change clears the version's stored info, so that updateBadgeInfo stores it
        // again under the new tag.
        if (config.getPreLanguage(version) != getLocaleTag()) {
            NetLog.instance.logDebug(TAG, "language change.")
            config.setPreLanguage(version, getLocaleTag())
            badgeDao.clearBadgeInfo(version)
        }
        updateBadgeProgress(version)
        updateBadgeInfo(version)
        NetLog.instance.logDebug(TAG, "update badge $version.0 done")
        return getBadgeFromDB(version)

    }

    suspend fun updateBadge2MeasureValue(measureId: String, scooter: BadgeScooter): Badge? {
        NetLog.instance.logDebug(TAG, "update MeasureValue of badgeId:$measureId, scooter:${scooter.scooterHashId}")
        // A null response leaves the database untouched, and the badge is still read from it;
        // measureId is used as the badge id for that lookup.
        webApi.fetchUserBadgeDetail(scooterGuid = scooter.scooterGuid, languagePreference = getLocaleTag(), measureIds = arrayOf(measureId))
            ?.let {
                it.forEach {
                    updateValueAndLevel(it)
                }
            }
        return badgeDao.getBadge(2, measureId, scooter.scooterHashId)
    }

    suspend fun getBadgeFromDB(version: Int): List<Badge> {
        // Unknown versions are logged and give an empty list, and a null from the DAO also becomes
        // empty.
        return when(version) {
            1 -> {
                badgeDao.getBadge1All() ?: mutableListOf()
            }
            2 -> {
                badgeDao.getBadge2progress() ?: mutableListOf()
            }
            else -> {
                NetLog.instance.logError(TAG, "badge ver.$version unrecognized version")
                mutableListOf()
            }
        }
    }

    suspend fun getDefaultBadge2ListFromDB(): List<Badge> {
        // Pairs each info row with a blank version-2 progress entity with an empty scooter hash.
        // Rows are sorted newest createTime first, so 5 comes before 3. Equal times are ordered by
        // lowercased id, so "A" comes before "b".
        return badgeDao.getBadge2info()?.sortedWith(CreateTimeComparator<BadgeInfoEntity>().thenComparingTieBreakWithId())?.map {
            Badge(BadgeProgressEntity(2, it.id, ""), it)
        } ?: mutableListOf()
    }

    /**
     * Casts both items to BadgeInfoEntity, so any other type throws ClassCastException when two
     * items compare equal.
     */
    class IdTieBreakComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            var result = comparator.compare(o1, o2)
            if (result == 0) {
                result = ((o1 as BadgeInfoEntity).id.lowercase(java.util.Locale.getDefault()).compareTo((o2 as BadgeInfoEntity).id.lowercase(
                    java.util.Locale.getDefault())))
            }
            return result
        }
    }

    class CreateTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val temp1 = (o1 as BadgeInfoEntity).createTime
            val temp2 = (o2 as BadgeInfoEntity).createTime
            // The arguments are reversed, so a larger createTime sorts first.
            return compareValues(temp2, temp1)
        }
    }

    private fun <T> Comparator<T>.thenComparingTieBreakWithId(): Comparator<T> =
        IdTieBreakComparator(this)


}
