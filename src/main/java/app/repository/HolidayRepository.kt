/*
 * Reports whether a Christmas holiday event is active, as LiveData of a Resource wrapping
 * HolidayState, built through an anonymous NetworkBoundResource. When config.isUseDummyHoliday is
 * set, createCall waits three seconds and returns a locally built success response instead of
 * calling the server. processResponse keeps the raw response in holidayEvent; loadFromLocal maps
 * that field again, and shouldFetch checks its cachedTime, while saveCallResult does nothing.
 * toHolidayState yields Active only when the xMas state equals 1.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.log.NetLog
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import retrofit2.Response

/**
 * This class is able to get holiday event state from the REST API server.
 */
class HolidayRepository(
    private val config: Config,
    private val authRepository: AuthRepository,
    private val goServer: GoServer
) {

    /**
     * Null until a response arrives. While null, shouldFetch reports expired and loadFromLocal
     * gives None.
     */
    private var holidayEvent: ServerResponse.GetHolidayEvent? = null


    suspend fun getHolidayEvent(): LiveData<Resource<HolidayState>> {
        return object :
            NetworkBoundResource<HolidayState, ServerResponse.GetHolidayEvent>(
                authRepository, true) {
            override suspend fun createCall(data: TokenData?): ApiResponse<ServerResponse.GetHolidayEvent> {
                if (config.isUseDummyHoliday) {
                    // delay suspends the coroutine rather than blocking the thread.
                    delay(3000)
                    // The dummy xMas state of 1 maps to Active. Its cachedTime one hour ahead
                    // makes shouldFetch report not expired for that hour.
                    val e: ServerResponse.GetHolidayEvent = ServerResponse.GetHolidayEvent(
                        ServerResponse.Xmas(
                            0,
                            0,
                            1,"", arrayOf()
                        ), DateTime.now().plusHours(1)
                    )
                    // Response.success wraps the object in the same Response type that the real
                    // server call returns.
                    val response: Response<ServerResponse.GetHolidayEvent> = Response.success(e)
                    return ApiResponse(response)
                } else {
                    val getHolidayEvent = Request.GetHolidayEvent(data ?: TokenData.emptyToken())
                    val result: Response<ServerResponse.GetHolidayEvent> =
                        goServer.getHolidayEvent(getHolidayEvent)
                    return ApiResponse(result)
                }
            }

            override fun processResponse(response: ServerResponse.GetHolidayEvent): HolidayState {
                holidayEvent = response
                return toHolidayState(response)
            }

            override suspend fun loadFromLocal(): HolidayState {
                return toHolidayState(holidayEvent)
            }

            override suspend fun saveCallResult(item: HolidayState) = Unit

            override fun shouldFetch(data: HolidayState?): Boolean {
                // True when cachedTime has passed or when no response or cachedTime is stored.
                val expired: Boolean = holidayEvent?.cachedTime?.isBeforeNow ?: true
                NetLog.instance.logDebug(
                    CLASS_NAME,
                    "holiday data is expired ? $expired"
                )
                return expired
            }

        }.build().getResult()
    }

    private fun toHolidayState(event: ServerResponse.GetHolidayEvent?): HolidayState {
        return event?.let {
            // The return inside these lambdas exits toHolidayState itself. A null event, a null
            // xMas or a state other than 1 (for example 0) falls through to None.
            it.xMas?.let { xmas ->
                if (xmas.state == 1) {
                    return HolidayState.Active(xmas)
                }
            }
            HolidayState.None()
        } ?: HolidayState.None()
    }

    companion object {
        private const val CLASS_NAME = "HolidayRepository"
    }
}
