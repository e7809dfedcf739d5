package com.galmetia.network.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.repository.AuthRepository
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData

class BrowserViewModel (
    private val authRepository: AuthRepository
) : ObservableViewModel() {

    /**
     * Each call returns a new LiveData that relays the repository's token LiveData while it is
     * observed.
     */
    fun getAuthToken() : LiveData<Resource<TokenData>> = liveData {
        val data: LiveData<Resource<TokenData>> = authRepository.getAuthTokenLiveData()
        emitSource(data)
    }
}
