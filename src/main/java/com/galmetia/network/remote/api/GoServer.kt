/*
 * Retrofit service for the station map, station details, rewards, ads, maintenance notices,
 * holiday events, user profile and contracts, badges and ratings. Every method except
 * getVmListMock is a suspend function returning Response<T>, so non-2xx replies do not throw and
 * callers must check the status themselves, while transport failures still throw. getVmListMock
 * instead returns LiveData<ApiResponse<...>>, so it relies on LiveDataCallAdapterFactory. Methods
 * marked @Url take a URL that is resolved against the base URL, and an absolute one replaces the
 * base. getAdImage is @Streaming, so its body is read from the connection rather than buffered,
 * and the caller must consume and close it.
 */
package com.galmetia.network.remote.api

import androidx.lifecycle.LiveData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GoServer {

  /* =============================
 * GoStation Data Getters
 *===============================
 */
  /* =============================
   * GoStation List
   *===============================
   */
  @POST("Web/GetVmList")
  suspend fun getVmList(@Body vmList: Request.GetGoStationList): Response<ServerResponse.GetGoStationList>

  /**
   * return MOCK data
   */
  @GET("GetVmList")
  fun getVmListMock(): LiveData<ApiResponse<ServerResponse.GetGoStationList>>

  /* =============================
   * GoStation map group api
   *===============================
   */
  @POST("Web/GetVmMapGroupInfo")
  suspend fun getVmMapLevelList(@Body vmMapGroup: Request.GetGoStationGroup): Response<ServerResponse.GetGoStationGroup>

  /**
   * The argument is used as the request URL as given, and the reply is parsed as
   * ServerResponse.GoStationGroup.
   */
  @GET
  suspend fun getVmMapGroup(@Url urlOfAbsPath: String): Response<ServerResponse.GoStationGroup>

  /* =============================
   * GoStation info windows
   *===============================
   */
  @POST("Vm/GetImages")
  suspend fun getVmsImages(@Body vmsImages: Request.GetVmsImages): Response<ServerResponse.GetVmsImages>

  /* =============================
   * GoStation detail
   *===============================
   */
  @POST("Web/GetVmGreenHour")
  suspend fun getVmsGreenHourInfo(@Body vmsGreenHour: Request.GetVmsGreenHour): Response<ServerResponse.GetGreenHourList>

  /* =============================
 * Rewards Module
 *===============================
 */
  @POST("Wallet/GetWallets")
  suspend fun getRewards(@Body rewards: Request.GetRewards): Response<ServerResponse.GetRewardsWallets>

  /* =============================
 * Ad Module
 *===============================
 */
  @Streaming
  @GET
  suspend fun getAdImage(@Url url: String): Response<ResponseBody>

  /**
   * Calls a tracking URL and returns the ResponseBody unparsed, so the caller should close it even
   * if the content is ignored.
   */
  @GET
  suspend fun sendTrackUrl(@Url urlOfAbsPath: String): Response<ResponseBody>

  @POST("Web/GetAd")
  suspend fun getAd(@Body getAd: Request.GetAd): Response<ServerResponse.GetAd>

  /* =============================
 * Maintenance Module
 *===============================
 */
  @POST("Vm/GetMaintenanceNotice")
  suspend fun getMaintenanceNotice(@Body getMaintenanceNotice: Request.GetMaintenanceNotice)
      : Response<ServerResponse.GetMaintenanceNotice>

  /* =============================
 * Holiday Event Module
 *===============================
 */
  @POST("HolidayEvent/GetCampaignGame")
  suspend fun getCampaignGame(@Body getCampaignGame: Request.GetCampaignGame)
      : Response<ServerResponse.CampaignGame>

  @POST("HolidayEvent/Overview")
  suspend fun getHolidayEvent(@Body getHolidayEvent: Request.GetHolidayEvent) : Response<ServerResponse.GetHolidayEvent>

  /* =============================
 * User Details Module
 *===============================
 */
  @POST("User/GetUserProfile")
  suspend fun getUserProfile(@Body getUserProfile: Request.GetUserProfile)
      : Response<ServerResponse.GetUserProfile>

  /**
   * As with the other POST methods, the request object becomes the request body through the
   * Retrofit converter in use.
   */
  @POST("User/GetOwnContract")
  suspend fun getUserContract(@Body getUserContract: Request.GetOwnContract)
      : Response<ServerResponse.GetOwnContract>

  /* =============================
 * Badges & Achievement
 *===============================
 */
  @POST("Badge/GetBadgeList")
  suspend fun getBadge2List(@Body getBadge2List: Request.GetBadge2List): Response<ServerResponse.GetBadge2List>

  /**
   * Badge progress and badge detail are separate POSTs under Badge/, distinct from
   * Web/GetBadgeList further down, which has its own request and response types.
   */
  @POST("Badge/GetUserBadgeProgress")
  suspend fun getUserBadgeProgress(@Body getUserBadgeProgress: Request.GetUserBadgeProgress)
      : Response<ServerResponse.GetUserBadgeProgress>

  @POST("Badge/GetUserBadgeDetail")
  suspend fun getUserBadgeDetail(@Body getUserBadgeDetail: Request.GetUserBadgeDetail)
      : Response<ServerResponse.GetUserBadgeDetail>

  /* =============================
 * Rating
 *===============================
 */
  @POST("Web/GetRatingData")
  suspend fun getRatingData(@Body getRatingData: Request.GetDPRating)
      : Response<ServerResponse.GetDPRating>

  /* =============================
 * Get Badge List
 *===============================
 */
  @POST("Web/GetBadgeList")
  suspend fun getBadgeList(@Body getBadgeList: Request.GetBadgeList)
      : Response<ServerResponse.GetBadgeList>
}
