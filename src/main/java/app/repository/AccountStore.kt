package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.model.AdData
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.model.UserContract
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * The ad banner's repository: ads come from Web/GetAd, are kept in Room until they end, and their
 * images are kept as files where AdAdapter looks first.
 */
class AccountStore(
    context: Context,
    private val config: Config,
    private val adDataDao: AdDataDao,
    private val authRepository: AuthRepository,
    private val goServer: GoServer
) {
    init {
        cache.context = context.applicationContext
        cache.goServer = goServer
    }

    /**
     * Ads that run now, fetched again once the server's CachedTime has passed.
     */
    suspend fun getAdList(): LiveData<Resource<List<AdData>>> =
        object : NetworkBoundResource<List<AdData>, ServerResponse.GetAd>(authRepository, true) {
            override suspend fun loadFromLocal(): List<AdData> = adDataDao.getAvailableAds(DateTime.now())

            override fun shouldFetch(data: List<AdData>?): Boolean =
                config.getCacheTime(Config.CacheTime.AD)?.isAfterNow != true

            override suspend fun createCall(data: TokenData?): ApiResponse<ServerResponse.GetAd> {
                val scooterId = UserContract(config.userContract).scooters.firstOrNull()?.scooterId ?: ""
                val request = Request.GetAd(data ?: TokenData.emptyToken(), scooterId, "", typeList = intArrayOf())
                return ApiResponse(goServer.getAd(request))
            }

            override fun processResponse(response: ServerResponse.GetAd): List<AdData> {
                config.setCacheTime(Config.CacheTime.AD, response.cachedTime)
                return response.adList ?: emptyList()
            }

            override suspend fun saveCallResult(item: List<AdData>) {
                adDataDao.deleteEndAd(DateTime.now()).blockingAwait()
                adDataDao.insertAll(item)
                cache.store(item, "ad data from server")
            }
        }.build().getResult()

    /**
     * Image files of the ads, under filesDir/adCache and named by ad id.
     */
    object cache {
        internal var context: Context? = null
        internal var goServer: GoServer? = null

        /**
         * Downloads the image of each ad that has no file yet.
         */
        fun store(list: List<AdData>, note: String) {
            val ctx = context ?: return
            val server = goServer ?: return
            NetLog.logDebug(TAG, "store ${list.size} ad images: $note")
            GlobalScope.launch(Dispatchers.IO) {
                for (ad in list) {
                    val file = File(AppUtils.buildLocalFilePath(ctx, AdData.AD_DIRECTORY, ad.imageUrl, ad.id) ?: continue)
                    if (file.exists()) continue
                    try {
                        val body = server.getAdImage(ad.imageUrl).body() ?: continue
                        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    } catch (e: IOException) {
                        file.delete()
                        NetLog.logWarn(TAG, "ad image ${ad.id} not stored: $e")
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "AccountStore"
    }
}
