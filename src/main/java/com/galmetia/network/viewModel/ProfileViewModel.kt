/*
 * Holds profile state for data binding, namely the nickname, membership date, photo URL and the
 * selected and cached badges, and exposes the user profile as LiveData from the repository.
 */
package com.galmetia.network.viewModel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.log.NetLog
import app.repository.UserRepository
import com.galmetia.network.model.BadgeData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.User

class ProfileViewModel(
    private val userRepository: UserRepository
) : ObservableViewModel() {

    companion object {
        const val TAG = "BadgeViewModel"
    }

    /**
     * These start as empty strings, so bindings read an empty string rather than null until they
     * are set.
     */
    val nickName = ObservableField("")
    val memberSince = ObservableField("")
    val photoUrl = ObservableField("")

    val selectedBadge = ObservableField<BadgeData>()
    val badgeListCache = ObservableField<List<BadgeData>>()

    /**
     * Each read builds a new liveData that forwards the repository's profile source.
     */
    val user: LiveData<Resource<User>>
        get() = liveData {
            emitSource(userRepository.getUserProfile())
        }

    public override fun onCleared() {
        super.onCleared()
        NetLog.logDebug(TAG, "onCleared")
    }
}
