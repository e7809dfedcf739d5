/*
 * Returns the rewards wallet list. It prefers an in-memory cached response unless a reload is
 * forced, refreshes the cache after a successful server call, and falls back to the cache when the
 * call yields nothing. The instance subscribes to the default `EventBus` when constructed, so a
 * `LogoutEvent` empties the cache.
 */
package app.repository

import android.content.Context
import app.log.NetLog
import app.util.AppUtils
import app.util.LogoutEvent
import com.galmetia.network.model.Config
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiCache
import com.galmetia.network.remote.api.GoServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RewardsRepository(
    context: Context,
    config: Config,
    private val authRepository: AuthRepository,
    private val goServer: GoServer
) {
    init {
        EventBus.getDefault().register(this)
    }

    private val apiCache = ApiCache()

    suspend fun fetchRewardsData(
        forceReload: Boolean
    ): List<ServerResponse.WalletData>? {
        // For example, with `forceReload` false and a cached response, its wallets are returned
        // without any request. With `forceReload` true, a failed call still returns the cached
        // wallets if one exists.
        return launchNetwork() {
            // return cache data
            val cache =
                apiCache.getCacheResData(ServerResponse.GetRewardsWallets::class) as ServerResponse.GetRewardsWallets?

            if (!forceReload && cache != null) {
                return@launchNetwork cache.wallets
            }

            val request = Request.GetRewards(
                tokenData = authRepository.getAuthorizedToken() ?: TokenData.emptyToken()
            )

            // request
            val result = goServer.getRewards(request)
            if (result.isSuccessful) {
                // A successful response with a null body falls through to the cache fallback
                // below.
                result.body()?.run {
                    apiCache.cacheData(ServerResponse.GetRewardsWallets::class, this)
                    return@launchNetwork this.wallets
                }
            }

            // on failure, fall back to the cached data.
            if (cache != null) {
                return@launchNetwork cache.wallets
            }

            // Reached only when the request produced nothing usable and no response was cached.
            NetLog.logError("RewardRepository", "fetch Rewards data fail.")
            return@launchNetwork null
        }
    }

    /**
     * Any `Exception` thrown by the block is logged with its stack trace and turned into a null
     * result, so callers see null for both failure and no data.
     */
    private suspend fun <T> launchNetwork(block: suspend () -> T?): T? {
        return try {
            block()
        } catch (e: Exception) {
            NetLog.logError(
                "RewardRepository",
                "launch network: ${AppUtils.getStackTraceString(e)}"
            )
            null
        }
    }

    /**
     * `BACKGROUND` mode delivers the event on the posting thread when that is not the main thread,
     * and otherwise on `EventBus`'s background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun clearDataWhenLogout(event: LogoutEvent) {
        apiCache.clearCache()
    }
}
