/*
 * Fetches green-hour data for one VM id over a time range and keeps the matching entry in memory.
 * createCall sends the VM id as a one-element list together with the range's start and end
 * seconds. processResponse picks the entry whose vmId matches, saveCallResult stores it in
 * greenHourData, and loadFromLocal returns that field. shouldFetch returns true unconditionally,
 * so every check asks for a network fetch.
 */
package app.repository

import app.log.NetLog
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import retrofit2.Response

class GreenHourBoundRes(
    private val vmId: String,
    private val timeRange: TimeRange,
    authRepository: AuthRepository,
    private val goServer: GoServer
) : NetworkBoundResource<GreenHourData?, ServerResponse.GetGreenHourList>(authRepository, true) {

    private val logTag: String = "GreenHourBoundRes"
    /**
     * Null until saveCallResult runs, and null again after a response that had no entry for vmId.
     */
    private var greenHourData: GreenHourData? = null

    /**
     * Bounds in seconds, passed unchanged into the request. Nothing here checks that start
     * precedes end.
     */
    data class TimeRange(val startSecond: Long, val endSecond: Long) {


        override fun toString(): String {
            return "TimeRange(startSecond=$startSecond, endSecond=$endSecond)"
        }
    }

    override suspend fun createCall(data: TokenData?): ApiResponse<ServerResponse.GetGreenHourList> {
        val getVmsGreenHour: Request.GetVmsGreenHour = Request.GetVmsGreenHour(
            data ?: TokenData.emptyToken(),
            listOf(vmId), timeRange.startSecond, timeRange.endSecond
        )
        val result: Response<ServerResponse.GetGreenHourList> =
            goServer.getVmsGreenHourInfo(getVmsGreenHour)
        return ApiResponse(result)
    }

    override suspend fun loadFromLocal(): GreenHourData? {
        return greenHourData
    }

    override fun processResponse(response: ServerResponse.GetGreenHourList): GreenHourData? {
        NetLog.instance.logDebug(logTag, "processResponse response $response")
        // getOrNull(0) gives null instead of throwing when no entry matches. For example, entries
        // for "a" and "b" with vmId "b" yield the "b" entry.
        return response.greenHourList.filter { it.vmId == vmId }.getOrNull(0)
    }

    override suspend fun saveCallResult(item: GreenHourData?) {
        NetLog.instance.logDebug(logTag, "saveCallResult item $item")
        greenHourData = item
    }

    override fun shouldFetch(data: GreenHourData?): Boolean {

        return true
    }
}
