/*
 * Keeps badge state for two badge versions, each held by a BadgeOperation subclass built with its
 * version number and this view model. The view model registers with the EventBus and, on a
 * LogoutEvent, resets both operations and empties the badge info, progress and scooter tables.
 * Version 2 groups badges by scooter hash id and lays the selected scooter's progress over copies
 * of the default badge list. Version 1 posts badge lists as they are. Both sync methods post the
 * database copy first and then the synced result.
 */
package com.galmetia.network.viewModel

import androidx.lifecycle.MutableLiveData
import app.log.NetLog
import app.repository.BadgeRepo
import app.util.LogoutEvent
import com.galmetia.network.model.badge2.Badge
import com.galmetia.network.model.badge2.BadgeConfig
import com.galmetia.network.model.badge2.BadgeScooter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BadgeViewModel(
    val repo: BadgeRepo,
) : ObservableViewModel() {

    companion object {
        private const val TAG = "BadgeViewModel"
    }

    init {
        // Registration is what lets reset receive LogoutEvent.
        EventBus.getDefault().register(this)
    }

    val badge1 = BadgeOp1(1, this)
    val badge2 = BadgeOp2(2, this)

    /**
     * BACKGROUND delivery keeps the table-clearing DAO calls off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun reset(event: LogoutEvent) {
        NetLog.instance.logDebug(TAG, "clear user data")
        badge1.reset()
        badge2.reset()
        repo.apply {
            badgeDao.nukeInfoTable()
            badgeDao.nukeProgressTable()
            badgeScooterDao.nukeScooterTable()
        }
    }

    //region BadgeOp2 连接车辆
    fun updateSelectScooter(toScooter: BadgeScooter) {
        badge2.switchScooter(toScooter)
    }

    class BadgeOp2(
        version: Int,
        viewModel: BadgeViewModel
    ) : BadgeOperation(version, viewModel) {


        //選取的車
        val selectScooter: MutableLiveData<BadgeScooter?> = MutableLiveData<BadgeScooter?>()

        //車輛清單
        val badgeScooterList = MutableLiveData<List<BadgeScooter>>()

        //系統預設徽章清單
        private var defaultBadgeList = listOf<Badge>()

        //車子和徽章清單的群組
        private var badgeScooterGroup: Map<String, List<Badge>> = mapOf()

        //合併prefers和progress
        private fun mergeDefaultAndProgress(badgeList: List<Badge>): List<Badge> {
            NetLog.instance.logDebug(OP_TAG, "default badge list size: ${defaultBadgeList.size}")
            //copy each default badge
            val newDefaultBadgeList = defaultBadgeList.map {
                val badge = it.copy()
                badge
            }
            // Example: with defaults A, B and C and progress only for B, the result is A and C as
            // defaults plus B carrying the scooter's progress. If two progress entries share a
            // badgeId, the later one wins.
            newDefaultBadgeList.forEach { defaultBadge ->
                badgeList.forEach { progressBadge ->
                    if (defaultBadge.progress.badgeId == progressBadge.progress.badgeId) {
                        NetLog.instance.logDebug(OP_TAG, "progressBadge: ${progressBadge.progress.badgeId} level:${progressBadge.progress.currentLevel}")
                        defaultBadge.progress = progressBadge.progress
                    }
                }
                NetLog.instance.logDebug(OP_TAG, "badge: ${defaultBadge.progress.badgeId} level:${defaultBadge.progress.currentLevel}")
            }
            return newDefaultBadgeList
        }

        private fun switchBadgeList(scooterHashId: String) {
            NetLog.instance.logDebug(OP_TAG, "scooter hash id:$scooterHashId")
            // An unknown or empty hash id gives an empty list, so every badge shows its default
            // progress.
            val badgeList = badgeScooterGroup[scooterHashId] ?: arrayListOf()
            val newBadgeList = mergeDefaultAndProgress(badgeList)
            this.badgeList.postValue(newBadgeList)
        }

        suspend fun refreshLiveData(repo: BadgeRepo, badgeList: List<Badge>) {
            val scooterList = repo.badgeScooterDao.getBadgeScooterList()
            NetLog.instance.logDebug(OP_TAG, "scooter list size: ${scooterList.size}")
            badgeScooterList.postValue(scooterList)
            // An already selected scooter is kept across refreshes. Otherwise the first scooter is
            // chosen, or null when the list is empty.
            val scooter = selectScooter.value ?: if (scooterList.isNotEmpty()) scooterList.first() else null
            NetLog.instance.logDebug(OP_TAG, "current scooter: ${scooter?.scooterGuid}")
            selectScooter.postValue(scooter)
            defaultBadgeList = repo.getDefaultBadge2ListFromDB()
            // Replaces the whole grouping, so badges from an earlier refresh do not linger.
            badgeScooterGroup = badgeList.groupBy {
                it.progress.scooterHashId
            }
            // postValue is applied later, so use the scooter chosen above
            val scooterHashId = scooter?.scooterHashId ?: ""
            switchBadgeList(scooterHashId)
        }



        override fun reset() {
            super.reset()
            // Once this is applied, the next refreshLiveData falls back to the first scooter
            // again.
            selectScooter.postValue(null)
            badgeScooterList.postValue(arrayListOf())
        }

        //切換當前選擇車輛
        fun switchScooter(toScooter: BadgeScooter) {
            NetLog.instance.logDebug(OP_TAG, "switch to scooter: ${toScooter.scooterHashId}")
            selectScooter.postValue(toScooter)
            // Uses toScooter directly, because the posted selection may not be applied yet.
            switchBadgeList(toScooter.scooterHashId)
        }

        fun syncScooterListAndBadge() {
            launchIOTask { repo ->
                NetLog.instance.logDebug(OP_TAG, "sync scooter list and badge list")
                // The database list is shown first so the screen has data while syncBadge runs. A
                // second refresh then replaces it with the synced list.
                val localBadgeList = repo.getBadgeFromDB(version)
                NetLog.instance.logDebug(OP_TAG, "get badge list size: ${localBadgeList.size} in DB.")
                refreshLiveData(repo, localBadgeList)
                val fetchedBadgeList = repo.syncBadge(version)
                NetLog.instance.logDebug(OP_TAG, "sync all scooter badge list size: ${fetchedBadgeList.size}")
                refreshLiveData(repo, fetchedBadgeList)
            }
        }

        fun updateBadgeDetail() {
            launchIOTask { repo ->
                NetLog.instance.logDebug(OP_TAG, "updateBadgeDetail() ")
                // Nothing is posted if there is no badge detail, no selected scooter, or a null
                // result from the repository.
                val badgeDetail = badgeDetail.value ?: return@launchIOTask
                val scooter = selectScooter.value ?: return@launchIOTask
                val badgeId = badgeDetail.progress.badgeId
                repo.updateBadge2MeasureValue(badgeId, scooter)?.let {
                    this.badgeDetail.postValue(it)
                }
            }
        }
    }

    class BadgeOp1(
        version: Int,
        viewModel: BadgeViewModel
    ) : BadgeOperation(version, viewModel) {

        fun setBadgeRead() {
            launchIOTask { repo ->
                badgeDetail.value?.let {
                    // Changes the progress of the object already held in badgeDetail, saves it,
                    // and reposts that same object so observers are notified.
                    it.progress.read = BadgeConfig.BADGE_READ
                    repo.badgeDao.insertProgress(it.progress)
                    badgeDetail.postValue(it)
                }
            }
        }

        fun syncBadgeList() {
            launchIOTask { repo ->
                NetLog.instance.logDebug(OP_TAG, "syncBadgeList")
                val localBadgeList = repo.getBadgeFromDB(version)
                NetLog.instance.logDebug(OP_TAG, "badge list size ${localBadgeList.size} in DB.")
                // The local list is posted before the sync, and the synced list then replaces it.
                badgeList.postValue(localBadgeList)
                val fetchedBadgeList = repo.syncBadge(version)
                NetLog.instance.logDebug(OP_TAG, "sync badge list size ${fetchedBadgeList.size}")
                badgeList.postValue(fetchedBadgeList)
            }
        }
    }

    //endregion
}
