package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.AuthServer
import com.galmetia.network.remote.api.ServerResultCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Signs in through AuthServer and keeps the OAuth2 data in Config. The access token is refreshed
 * through User/RefreshToken once its ExpiredTime has passed.
 */
class AuthRepository(
    private val config: Config,
    private val authServer: AuthServer
) {
    companion object {
        private const val TAG = "AuthRepository"
    }

    /**
     * Runs the sign-in when observed. On success the token data and the e-mail are stored.
     */
    fun getLoginInfo(request: Request.SignIn): LiveData<Resource<TokenData>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        val response = try {
            ApiResponse(authServer.login(request))
        } catch (e: IOException) {
            ApiResponse<ServerResponse.OAuth2TokenData>(e)
        }
        val tokenData = store(response)
        if (tokenData != null) {
            request.email?.let { config.setEmail(it) }
            emit(Resource.success(tokenData))
        } else {
            NetLog.logWarn(TAG, "login fail: ${response.resultCode}, ${response.errorMessage}")
            emit(Resource.error(response.errorMessage ?: "", null, response.resultCode))
        }
    }

    /**
     * Holds null when no refresh token is stored (signed out), else the result of authToken().
     */
    suspend fun getAuthTokenLiveData(): LiveData<Resource<TokenData>> {
        val result = MutableLiveData<Resource<TokenData>>()
        result.postValue(withContext(Dispatchers.IO) { authToken() })
        return result
    }

    /**
     * A valid token, refreshed first when needed; null when signed out. A refusal that requires
     * logout throws IllegalStateException, any other failure IOException.
     */
    suspend fun getAuthorizedToken(): TokenData? {
        val resource = withContext(Dispatchers.IO) { authToken() } ?: return null
        if (resource.status == Status.SUCCESS) {
            return resource.data
        }
        if (resource.serverResultCode.logoutRequired) {
            throw IllegalStateException(resource.message)
        }
        throw IOException(resource.message)
    }

    private suspend fun authToken(): Resource<TokenData>? {
        val refreshToken = config.refreshTokenData ?: return null
        val tokenData = config.tokenData
        if (tokenData != null && tokenData.expiredTime.isAfterNow) {
            return Resource.success(tokenData)
        }
        // A refresh token past its own expiry can't be used any more.
        if (AppUtils.parseTokenExpiry(refreshToken.refreshToken)?.isBeforeNow == true) {
            return Resource.error("refresh token expired", null, ServerResultCode.CODE_TOKEN_IS_INVALID)
        }
        NetLog.logDebug(TAG, "refresh token")
        val response = try {
            ApiResponse(authServer.refreshTokenSuspend(refreshToken))
        } catch (e: IOException) {
            ApiResponse<ServerResponse.OAuth2TokenData>(e)
        }
        return store(response)?.let { Resource.success(it) }
            ?: Resource.error(response.errorMessage ?: "", tokenData, response.resultCode)
    }

    private fun store(response: ApiResponse<ServerResponse.OAuth2TokenData>): TokenData? {
        val body = response.body
        if (!response.isSuccessful || body == null || body.isEmpty()) {
            return null
        }
        config.accessTokenData = body
        return config.tokenData
    }
}
