/*
 * Retrofit service for login and token refresh. The refresh endpoint is offered three ways: as
 * LiveData, which needs LiveDataCallAdapterFactory registered; as an RxJava Single; and as a
 * suspend function returning the raw Response.
 */
package com.galmetia.network.remote.api

import androidx.lifecycle.LiveData
import com.galmetia.network.model.RefreshToken
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthServer {

  @POST("User/LoginOAuth2")
  suspend fun login(@Body signInRequest: Request.SignIn): Response<ServerResponse.OAuth2TokenData>

  /* =============================
   * RefreshToken
   *===============================
   */
  @POST("User/RefreshToken")
  fun refreshTokenLiveData(@Body refreshTokenRequest: RefreshToken): LiveData<ApiResponse<ServerResponse.OAuth2TokenData>>

  /**
   * The Single emits the body on success and signals an error for non-2xx replies.
   */
  @POST("User/RefreshToken")
  fun refreshToken(@Body refreshTokenRequest: RefreshToken): Single<ServerResponse.OAuth2TokenData>

  @POST("User/RefreshToken")
  suspend fun refreshTokenSuspend(@Body refreshToken: RefreshToken): Response<ServerResponse.OAuth2TokenData>
}
