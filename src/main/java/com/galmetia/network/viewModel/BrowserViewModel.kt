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
     * Each read returns a new LiveData that relays the repository's token LiveData while it is
     * observed.
     */
    val authToken: LiveData<Resource<TokenData>> get() = liveData {
        val data: LiveData<Resource<TokenData>> = authRepository.getAuthTokenLiveData()
        emitSource(data)
    }
}
