/*
 * Retrofit service that registers and unregisters the device with the server's FCM endpoints; both
 * calls take the same Request.RegisterFcm body.
 */
package com.galmetia.network.remote.api

import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FcmServer {

  @POST("Gcm/Reg")
  suspend fun registerFcm(@Body registerFcmRequest: Request.RegisterFcm): Response<ServerResponse.RegisterFcm>

  @POST("Gcm/UnReg")
  suspend fun unregisterFcm(@Body registerFcmRequest: Request.RegisterFcm): Response<ServerResponse.RegisterFcm>
}
