/*
 * Exposes the first campaign event from the server as LiveData of a Resource wrapping
 * CampaignGameData, built through an anonymous NetworkBoundResource. processResponse keeps the raw
 * server response in the game field. loadFromLocal rebuilds data from that field, and shouldFetch
 * reads its cachedTime, so that response is the only cache and saveCallResult does nothing. Both
 * paths map through toCampaignGameData, which reads only the first event.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import retrofit2.Response

class CampaignGameRepository constructor(
    private val authRepository: AuthRepository,
    private val goServer: GoServer
) {
    /**
     * Last response received, or null before any. While null, shouldFetch reports expired and
     * loadFromLocal yields an empty CampaignGameData.
     */
    internal var game: ServerResponse.CampaignGame? = null


    suspend fun fetchCampaignGameData(): LiveData<Resource<CampaignGameData>> {
        return object :
            NetworkBoundResource<CampaignGameData, ServerResponse.CampaignGame>(
                authRepository, true) {
            override suspend fun createCall(data: TokenData?): ApiResponse<ServerResponse.CampaignGame> {
                val getCampaignGame: Request.GetCampaignGame =
                    Request.GetCampaignGame(data ?: TokenData.emptyToken())
                val result: Response<ServerResponse.CampaignGame> =
                    goServer.getCampaignGame(getCampaignGame)
                return ApiResponse(result)
            }

            override fun processResponse(response: ServerResponse.CampaignGame): CampaignGameData {
                // Stored before mapping so that later shouldFetch and loadFromLocal calls see this
                // response.
                game = response
                return toCampaignGameData(response)
            }

            override suspend fun loadFromLocal(): CampaignGameData {
                return toCampaignGameData(game)
            }

            override suspend fun saveCallResult(item: CampaignGameData) = Unit

            override fun shouldFetch(data: CampaignGameData?): Boolean {
                // True when cachedTime has already passed, or when there is no stored response or
                // no cachedTime. For example, a cachedTime one hour ahead gives false.
                val expired: Boolean = game?.cachedTime?.isBeforeNow ?: true
                NetLog.instance.logDebug(CLASS_NAME, "CampaignGameData is expired ? $expired")
                return expired
            }

        }.build().getResult()
    }

    private fun toCampaignGameData(game: ServerResponse.CampaignGame?): CampaignGameData {
        // A null game or null events list returns the default CampaignGameData, and so does an
        // empty list below, so only events[0] is ever read.
        val events = game?.events ?: return CampaignGameData()
        if (events.isNotEmpty()) {
            // The third argument is true only when the icon file name ends with ".json". A null
            // name gives false.
            return CampaignGameData(
                events[0].iconUrl,
                events[0].iconFileName,
                events[0].iconFileName?.endsWith(".json") ?: false,
                events[0].webSiteUrl,
                events[0].eventTitle,
                events[0].getWebRequestType(),
                events[0].getLaunchWebType()
            )
        } else {
            return CampaignGameData()
        }
    }

    companion object {
        private const val CLASS_NAME = "CampaignGameRepository"
    }
}
