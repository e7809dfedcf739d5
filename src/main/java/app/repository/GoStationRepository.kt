/*
 * Serves GoStation data, station clusters per map level, ratings, VM images, green-hour data and
 * maintenance notices as LiveData of Resource. Four of these come from NetworkBoundResource
 * subclasses defined here, whose hooks load local data, judge staleness, call GoServer with a
 * token and store the result. Stations and clusters are persisted through their DAOs, with expiry
 * times kept in Config and last-request times in LastRequestApiTime, so those requests can ask the
 * server for changes since the previous request. Ratings and VM images live only in in-memory maps
 * of this instance. A LogoutEvent received over EventBus starts deletion of both DAO tables.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.log.NetLog
import app.util.AppUtils
import app.util.LogoutEvent
import com.galmetia.network.model.Config
import com.galmetia.network.model.Config.CacheTime
import com.galmetia.network.model.GSRating
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.model.GoStationClusterDao
import com.galmetia.network.model.GoStationDao
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.LastRequestApiTime
import com.galmetia.network.model.MaintenanceNoticeData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.model.VmImagesData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse.GetDPRating
import com.galmetia.network.remote.ServerResponse.GetGoStationList
import com.galmetia.network.remote.ServerResponse.GetVmsImages
import com.galmetia.network.remote.ServerResponse.GoStationGroup
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import com.galmetia.network.remote.api.ServerResultCode
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class GoStationRepository(
    private val config: Config,
    val goStationDao: GoStationDao,
    val goStationClusterDao: GoStationClusterDao,
    private val authRepository: AuthRepository,
    private val goServer: GoServer
) {

    /**
     * Registration lets clearDataWhenLogout receive LogoutEvent; it happens on construction, so
     * every instance listens.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Ratings keyed by rating id as a string, filled only by getGsRatingList's processResponse;
     * each entry carries its own cacheTime, which decides whether it has expired.
     */
    val gsRatingCache = HashMap<String, GSRating>()
    /**
     * A single instance is kept, so repeated getMaintenanceNotice calls run build() on the same
     * object.
     */
    private val maintenanceNoticeRepository = MaintenanceNoticeBoundRes(authRepository, goServer)

    /**
     * Both deletions run on the IO scheduler and are subscribed without waiting, so the method
     * returns before the tables are empty and errors are not observed here.
     */
    fun clearDb() {
        NetLog.instance.logDebug(TAG, "cleanDB")
        goStationDao.deleteAll().subscribeOn(Schedulers.io()).subscribe()
        goStationClusterDao.deleteAll().subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * level is passed to the request unchanged, while clusters are stored and queried as level
     * divided by ten.
     */
    suspend fun getGscData(level: Int): LiveData<Resource<List<GoStationCluster>>> {
        return GscNetworkBoundResource(level).build().getResult()
    }

    fun getGsRating(gsId: String) = gsRatingCache[gsId]

    /**
     * Runs on an EventBus background thread, so the DAO work is started off the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun clearDataWhenLogout(event: LogoutEvent) {
        clearDb()
    }

    suspend fun getGsRatingList(gsIds: Array<String>): LiveData<Resource<List<GSRating>>> {
        return object : NetworkBoundResource<List<GSRating>, GetDPRating>(authRepository, true) {

            /**
             * Stores every returned rating in gsRatingCache with a one-minute lifetime and returns
             * an empty list, so fetched ratings reach callers only through later loadFromLocal
             * reads of the cache.
             */
            override fun processResponse(response: GetDPRating): List<GSRating> {
                response.gsRatingList.forEach { item ->
                    item.cacheTime = DateTime.now().plusMinutes(1)
                    gsRatingCache[item.id.toString()] = item
                }
                return ArrayList()
            }

            /**
             * Fetches unless the local list holds at least as many ratings as requested ids and
             * none has passed its cacheTime. Example: 3 ids with 2 cached ratings gives true; 3 of
             * 3 with one expired also gives true.
             */
            override fun shouldFetch(data: List<GSRating>?): Boolean {
                var result = true
                NetLog.instance.logWarn(TAG, "should fetch: temp data size = ${data?.size}, query size = ${gsIds.size}")
                data?.let { tempData ->
                    if (tempData.isNotEmpty() && tempData.size >= gsIds.size) {
                        result = false
                        val now = DateTime()
                        // The first expired rating ends the check with true; the remaining ratings
                        // are not examined.
                        tempData.forEach {
                            if (now.isAfter(it.cacheTime)) {
                                result = true
                                NetLog.instance.logWarn(TAG, "data ${it.id} cache time = ${it.cacheTime}")
                                return result
                            }
                        }
                        NetLog.instance.logWarn(TAG, "all rating temp data are in cache time")
                    }
                }
                return result
            }

            override suspend fun saveCallResult(item: List<GSRating>) {
                // Ratings are kept in memory by processResponse
            }

            /**
             * Keeps the order of gsIds, skipping ids that have no cached rating.
             */
            override suspend fun loadFromLocal(): List<GSRating> {
                val result = ArrayList<GSRating>()
                gsIds.forEach { id ->
                    val rating = getGsRating(id)
                    rating?.let {
                        result.add(rating)
                    }
                }
                return result
            }

            /**
             * A null token is replaced by an empty token rather than failing the call.
             */
            override suspend fun createCall(data: TokenData?): ApiResponse<GetDPRating> {
                val token = data ?: TokenData.emptyToken()
                // At most SERVER_API_LIMIT ids go into one request: slice(0..29) keeps the first
                // 30, so with 45 ids only indices 0 to 29 are sent and the other 15 are left out
                // of this call.
                val tempGsIds = if (gsIds.size > SERVER_API_LIMIT) {
                    gsIds.slice(0..SERVER_API_LIMIT - 1).toTypedArray().also {
                        NetLog.instance.logWarn(TAG, "slice list size = ${it.size}")
                    }
                } else {
                    gsIds
                }
                val request = Request.GetDPRating(token, tempGsIds)
                return ApiResponse(goServer.getRatingData(request))
            }

        }.build().getResult()
    }

    suspend fun getGoStation(): LiveData<Resource<List<GoStationData>>> {
        return GoStationNetworkBoundResource().build().getResult()
    }

    suspend fun getGreenHour(vmId: String, timeRange: GreenHourBoundRes.TimeRange): LiveData<Resource<GreenHourData?>> {
        return GreenHourBoundRes(vmId, timeRange, authRepository, goServer).build().getResult()
    }

    suspend fun getMaintenanceNotice(): LiveData<Resource<List<MaintenanceNoticeData>?>> {
        return maintenanceNoticeRepository.build().getResult()
    }

    /**
     * VM images keyed by vmId, held only in memory for this repository's lifetime.
     */
    private val vmImagesCache = HashMap<String, VmImagesData>()
    suspend fun getVmsImages(vmId: String): LiveData<Resource<VmImagesData?>> {
        return object : NetworkBoundResource<VmImagesData?, GetVmsImages>(authRepository, true) {
            /**
             * Only the first entry of the returned list is used, stamped with the response's
             * cachedTime; an absent or empty list gives null, which saveCallResult ignores.
             */
            override fun processResponse(response: GetVmsImages): VmImagesData? {
                NetLog.instance.logDebug(TAG, "getVmsImages processResponse $response")
                response.vmImagesData?.let { vmImage ->
                    vmImage.getOrNull(0)?.let { vmImageData ->
                        vmImageData.cachedTime = response.cachedTime
                        return vmImageData
                    }
                }
                return null
            }

            override suspend fun saveCallResult(item: VmImagesData?) {
                NetLog.instance.logDebug(TAG, "getVmsImages saveCallResult $item")
                item?.let { vmImage ->
                    vmImagesCache[vmImage.vmId] = vmImage
                }
            }

            /**
             * A stored image with a cachedTime is refetched only once that time has passed; no
             * image, or one without cachedTime, always triggers a fetch.
             */
            override fun shouldFetch(data: VmImagesData?): Boolean {
                data?.cachedTime?.let {
                    return it.isBeforeNow
                }
                NetLog.instance.logDebug(TAG, "getVmsImages cachedTime [${data?.cachedTime}] shouldFetch : true")
                return true
            }

            override suspend fun loadFromLocal(): VmImagesData? {
                return vmImagesCache[vmId]
            }


            override suspend fun createCall(data: TokenData?): ApiResponse<GetVmsImages> {
                val token = data ?: TokenData.emptyToken()
                val request = Request.GetVmsImages(token, listOf(vmId))
                return ApiResponse(goServer.getVmsImages(request))
            }
        }.build().getResult()
    }

    /**
     * Station list synchronised by diffs: createCall sends the time of the previous request,
     * writes the changed stations itself and checks the local table against the server checksum.
     */
    inner class GoStationNetworkBoundResource :
        NetworkBoundResource<List<GoStationData>, GetGoStationList>(authRepository, true) {
        /**
         * Set once a diff's checksum matches the local table; from then on toGoStations returns an
         * empty list, so stations already written in createCall are not converted again.
         */
        private var responseValid = false

        private val lastRequestTime = LastRequestApiTime.GS(config)

        override fun processResponse(response: GetGoStationList) = toGoStations(response)

        override suspend fun saveCallResult(item: List<GoStationData>) {
            saveStations(item)
        }

        /**
         * With no stored expiry the answer is always true; otherwise it fetches when the local
         * list is null or empty or the expiry has already passed.
         */
        override fun shouldFetch(data: List<GoStationData>?): Boolean {
            var result = true
            config.getCacheTime(CacheTime.GS)?.let { lastUpdateTime ->
                NetLog.instance.logDebug(
                    TAG,
                    "go station last update time = ${lastUpdateTime.withZone(DateTimeZone.getDefault())}, isBeforeNow ${lastUpdateTime.isBeforeNow}"
                )
                result = if (data.isNullOrEmpty() || lastUpdateTime.isBeforeNow) true else false
            }
            return result
        }

        override suspend fun loadFromLocal(): List<GoStationData> {
            // Only stations the DAO reports as operating are returned as local data.
            return goStationDao.getOperatingGS()
        }

        override suspend fun createCall(data: TokenData?): ApiResponse<GetGoStationList> {
            val token = data ?: TokenData.emptyToken()
            NetLog.instance.logDebug(TAG, "Request Diff start Last request api time $lastRequestTime")
            // requestTime is taken after the call returns and is stored as the next diff start
            // only if this method reaches its end; an unsuccessful first response returns early
            // and leaves lastRequestTime untouched.
            var response = ApiResponse(goServer.getVmList(Request.GetGoStationList(lastRequestTime.getTime(), token)))
            var requestTime = DateTime.now()
            if (!response.isSuccessful) {
                return response
            }
            val result = response.body
            result?.let {
                NetLog.instance.logDebug(TAG, "Diff result $result")
                val tempGoStations = toGoStations(result)
                saveStations(tempGoStations)

                // The checksum bytes are turned into a long and compared with the checksum the DAO
                // gives for the table after the diff was saved.
                val checksum = result.checksum
                val validRep = (AppUtils.bytesToLong(checksum) == goStationDao.getChecksum())
                NetLog.instance.logDebug(
                    TAG,
                    "isResponseValid($validRep) Checksum from server ${AppUtils.bytesToLong(checksum)}, Local checksum ${goStationDao.getChecksum()}  "
                )
                if (validRep) {
                    responseValid = true
                } else {
                    // On mismatch the GS expiry and last request time are cleared and deletion of
                    // the station table is started, then the list is requested again from the
                    // cleared time; that second response is what this method returns.
                    config.setCacheTime(CacheTime.GS, null)
                    lastRequestTime.clean()

                    goStationDao.deleteAll()
                        .doOnError {
                            NetLog.instance.error("Clean GoStation DB Failed! ${it.message}")
                        }
                        .doOnComplete {
                            NetLog.instance.logDebug(TAG, "Clean GoStation DB Success...")
                        }
                        .subscribe()

                    //call the api again
                    val requestTimeAgain = lastRequestTime.getTime()
                    NetLog.instance.logDebug(
                        TAG,
                        "lastRequestApiTime : ${requestTimeAgain?.withZone(DateTimeZone.getDefault())}"
                    )

                    val responseAgain = goServer.getVmList(Request.GetGoStationList(requestTimeAgain, token))
                    requestTime = DateTime.now()
                    response = ApiResponse(responseAgain)
                }
            }
            // A matching first diff stores the time taken after the first call; a mismatch stores
            // the time taken after the repeated call.
            lastRequestTime.setTime(requestTime)
            return response
        }

        /**
         * Returns an empty list when the response has no stations or responseValid is already
         * true; otherwise copies the stations and stores the response's cachedTime as the GS
         * expiry.
         */
        fun toGoStations(response: GetGoStationList): List<GoStationData> {
            var goStations: List<GoStationData> = ArrayList()
            response.goStationList?.let {
                if (it.isNotEmpty() && !responseValid) {
                    goStations = response.goStationList!!.toList()
                    config.setCacheTime(CacheTime.GS, response.cachedTime)
                }
            }
            return goStations
        }

        /**
         * Empty input writes nothing. Stations with a null zipCode are kept at their position with
         * an empty string; stations missing any of the ten required fields are logged and dropped
         * before insertAll.
         */
        fun saveStations(tempGoStations: List<GoStationData>) {
            if (tempGoStations.isNotEmpty()) {
                val goStations = tempGoStations.toMutableList()
                val zipCodeStation = ArrayList<GoStationData>()
                goStations.forEach {
                    if (it.zipCode.isNull()) {
                        zipCodeStation.add(it)
                    }
                }
                zipCodeStation.forEach {
                    NetLog.instance.logWarn(TAG, "GoStation data zipcode is null update this station : $it")
                    // Reinserting at the found index keeps the list order that insertAll receives.
                    val index = goStations.indexOf(it)
                    goStations.removeAt(index)
                    it.zipCode = ""
                    goStations.add(index, it)
                }

                val brokenStations = ArrayList<GoStationData>()
                goStations.forEach {
                    if (it.id.isNull()
                        || it.geoPoint.isNull()
                        || it.city.isNull()
                        || it.district.isNull()
                        || it.address.isNull()
                        || it.locationState.isNull()
                        || it.locationName.isNull()
                        || it.updateTime.isNull()
                        || it.rId.isNull()
                        || it.stationType.isNull()
                    ) {
                        brokenStations.add(it)
                    }
                }

                brokenStations.forEach {
                    NetLog.instance.logWarn(TAG, "GoStation data has null item removed this station : $it")
                    goStations.remove(it)
                }
                goStationDao.insertAll(goStations)
            }
        }

        /**
         * True only for null, not for empty strings, so a blank zipCode set above passes the
         * checks.
         */
        fun Any?.isNull(): Boolean = this == null

    }

    /**
     * Cluster points for one map level; the group response carries a signed download URL, and the
     * clusters themselves come from a second call to that URL.
     */
    inner class GscNetworkBoundResource(private val level: Int) :
        NetworkBoundResource<List<GoStationCluster>, GoStationGroup>(authRepository, true) {

        /**
         * Time of the last group request; it becomes the next diff start only when saveCallResult
         * runs.
         */
        private var lastSyncTime: DateTime? = null

        private val lastRequestTime = LastRequestApiTime.GSC(config)

        /**
         * Holds the GSC expiry read in shouldFetch, then replaced by the server's value in
         * createCall; saveCallResult writes whatever it holds back to Config.
         */
        private var cachedTime: DateTime? = null

        /**
         * Example: level 35 sets each cluster's level to 3.5f, the same key loadFromLocal queries
         * with level.toFloat() / 10.
         */
        override fun processResponse(response: GoStationGroup): List<GoStationCluster> {
            val clusters = response.clusterPoints.toList()
            clusters.forEach {
                it.level = level / 10f
            }
            return clusters
        }

        override suspend fun saveCallResult(item: List<GoStationCluster>) {
            goStationClusterDao.insertAll(item)
            config.setCacheTime(CacheTime.GSC, cachedTime)
            lastRequestTime.setTime(lastSyncTime)
        }

        /**
         * With a stored expiry and non-empty local clusters it fetches only once the expiry has
         * passed; empty local data or no stored expiry always fetch. The stored expiry is copied
         * into cachedTime whenever one exists.
         */
        override fun shouldFetch(data: List<GoStationCluster>?): Boolean {
            config.getCacheTime(CacheTime.GSC)?.let {
                cachedTime = it
                if (!data.isNullOrEmpty()) {
                    return cachedTime?.isBeforeNow == true
                }
            }
            return true
        }


        override suspend fun loadFromLocal(): List<GoStationCluster> {
            return goStationClusterDao.getLevel(level.toFloat() / 10)
        }

        /**
         * Two requests: the group call returns cachedTime and a signed URL, and the clusters are
         * fetched from that URL. Failure or an empty body in the first step becomes a CODE_FAIL
         * response with a message and no body.
         */
        override suspend fun createCall(data: TokenData?): ApiResponse<GoStationGroup> {
            val token = data ?: TokenData.emptyToken()
            val response = ApiResponse(goServer.getVmMapLevelList(Request.GetGoStationGroup(lastRequestTime.getTime(), level, token)))
            // Recorded right after the first call, whether or not it succeeded.
            lastSyncTime = DateTime.now()

            NetLog.instance.logWarn(TAG, "get GSC data $level api response, body = ${response.body}")

            if (!response.isSuccessful) {
                return ApiResponse(ServerResultCode.CODE_FAIL, "get signed download info fail", null)
            }

            val result = response.body ?: return ApiResponse(ServerResultCode.CODE_FAIL, "signed download info empty", null)

            cachedTime = result.cachedTime

            val downloadUrl = result.signedDownloadInfo.url

            return ApiResponse(goServer.getVmMapGroup(downloadUrl))
        }
    }

    companion object {
        private const val TAG = "GoStationRepository"
        /**
         * Maximum number of station ids sent in one rating request.
         */
        private const val SERVER_API_LIMIT = 30
    }
}
