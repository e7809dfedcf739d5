/*
 * Gives the UI LiveData streams of the auth token and user contract, taken from repositories, and
 * sends a track URL to the server, logging the request and its result.
 */
package com.galmetia.network.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.log.NetLog
import app.repository.AuthRepository
import app.repository.UserRepository
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.model.UserContract
import com.galmetia.network.remote.api.GoServer

class MainViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val goServer: GoServer
) : ObservableViewModel() {

    companion object {
        const val TAG = "MapViewModel"
    }

    /**
     * Custom getter: each read builds a fresh liveData that forwards the repository's source, so
     * keep one instance when observing.
     */
    val authToken: LiveData<Resource<TokenData>>
        get() {
            return liveData { emitSource(authRepository.getAuthTokenLiveData()) }
        }

    val userContract: LiveData<Resource<UserContract>>
        get() = liveData {
            emitSource(userRepository.getUserContract())
        }

    suspend fun sendTrackUrl(url: String) {
        NetLog.logDebug(TAG, "sendTrackUrl <$url>")
        // The result is only logged, never returned.
        val result = goServer.sendTrackUrl(url)
        NetLog.logDebug(TAG, "sendTrackUrl result : $result")
    }

}
