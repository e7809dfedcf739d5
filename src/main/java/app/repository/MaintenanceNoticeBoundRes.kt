/*
 * Fetches the maintenance notice list and keeps it in memory together with the response's
 * cachedTime. processResponse records cachedTime and passes the list on, saveCallResult stores the
 * list, and loadFromLocal returns it. shouldFetch asks for a fetch when no list is stored yet or
 * when cachedTime has passed.
 */
package app.repository

import app.log.NetLog
import com.galmetia.network.model.MaintenanceNoticeData
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import org.joda.time.DateTime
import retrofit2.Response

class MaintenanceNoticeBoundRes(
    authRepository: AuthRepository,
    private val goServer: GoServer
) : NetworkBoundResource<List<MaintenanceNoticeData>?, ServerResponse.GetMaintenanceNotice>(authRepository, true){

    private var maintenanceNotices: List<MaintenanceNoticeData>? = null
    private val logTag: String = "MaintenanceNoticeBoundRes"
    /**
     * Set only from a response, so it is null before the first one.
     */
    private var cachedTime: DateTime? = null

    override suspend fun createCall(data: TokenData?): ApiResponse<ServerResponse.GetMaintenanceNotice> {
        val getMaintenanceNotice: Request.GetMaintenanceNotice = Request.GetMaintenanceNotice(
            data ?: TokenData.emptyToken()
        )
        val result: Response<ServerResponse.GetMaintenanceNotice> =
            goServer.getMaintenanceNotice(getMaintenanceNotice)
        return ApiResponse(result)
    }

    override suspend fun loadFromLocal(): List<MaintenanceNoticeData>? {
        return maintenanceNotices
    }

    override fun processResponse(response: ServerResponse.GetMaintenanceNotice): List<MaintenanceNoticeData>? {
        NetLog.instance.logDebug(logTag, "processResponse response $response")
        cachedTime = response.cachedTime
        return response.maintenanceNoticeList
    }

    override suspend fun saveCallResult(item: List<MaintenanceNoticeData>?) {
        maintenanceNotices = item
    }

    /**
     * The item parameter is ignored; only the stored fields decide.
     */
    override fun shouldFetch(item: List<MaintenanceNoticeData>?): Boolean {
        // For example, a stored list with cachedTime ten minutes ahead gives false, and no stored
        // list gives true whatever the time. A null cachedTime alone never forces a fetch. A
        // response whose list is null leaves maintenanceNotices null, so every later check fetches
        // again.
        val shouldFetch: Boolean = (cachedTime?.isBeforeNow ?: false) || maintenanceNotices == null
        NetLog.instance.logDebug(logTag, "shouldFetch : $shouldFetch, cacheTime : $cachedTime, currentTime ${DateTime.now()}")
        return shouldFetch
    }

}
