/*
 * Keeps the latest campaign game data in LiveData, works out from it whether the data can be
 * shown, and refreshes it from the repository. The view model registers itself with the default
 * EventBus when it is created, so a logout event resets both the LiveData and the repository's
 * cached game.
 */
package com.galmetia.network.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.log.NetLog
import app.repository.CampaignGameData
import app.repository.CampaignGameRepository
import app.util.LogoutEvent

import com.galmetia.network.model.Status

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RenreLorViewModel(
    internal val repo: CampaignGameRepository
) : ObservableViewModel() {
    init {
        EventBus.getDefault().register(this)
    }

    companion object {
        const val TAG = "RenreLorViewModel"
    }

    private val _renreLorEvent = MutableLiveData(CampaignGameData())
    val renreLorEvent: LiveData<CampaignGameData> = _renreLorEvent

    val shouldShow: LiveData<Boolean> = renreLorEvent.map {
        it.iconFileName.isNotEmpty() && it.iconUrl.isNotEmpty()
    }

    fun clearData() {
        NetLog.logDebug(TAG, "Clear cache data!")
        _renreLorEvent.value = CampaignGameData()
        repo.game = null
    }

    /**
     * MAIN thread mode is needed because clearData sets the LiveData value synchronously, which
     * must happen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearDataWhenLogout(event: LogoutEvent) {
        clearData()
    }

    fun syncRenreLorEvent() {
        viewModelScope.launch {
            repo.fetchCampaignGameData().observeForever {
                NetLog.logDebug(TAG, "CampaignGameData = ${it.data} status = ${it.status.name}")
                when (it.status) {
                    // A successful result with null data falls back to a new empty
                    // CampaignGameData, the same as an error, while LOADING leaves the current
                    // value alone.
                    Status.SUCCESS -> _renreLorEvent.value = it.data ?: CampaignGameData()
                    Status.ERROR -> _renreLorEvent.value = CampaignGameData()
                    Status.LOADING -> {
                    }
                }
            }
        }
    }
}
