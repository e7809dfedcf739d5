/*
 * Supplies state for the onboarding subscribe screen: observable flags and button text for data
 * binding, a pager adapter filled with intro pages when the view model is built, and a LiveData
 * that carries the user's contract from the repository. The init block reads debugMode to choose
 * between two sets of pages, so debugMode has to be declared before init for the read to see its
 * initial value.
 */
package com.galmetia.network.viewModel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.galmetia.network.R
import com.galmetia.network.model.Resource
import com.galmetia.network.model.UserContract

import app.repository.UserRepository
import app.ui.onboarding.SubscribePagerAdapter

class SubscribeViewModel constructor(
    private val userRepository: UserRepository
) : ObservableViewModel() {

    companion object {
        const val TAG = "SubscribeViewModel"
    }

    val debugMode = ObservableBoolean(false)
    val nextButtonText = ObservableField<String>()
    val debugForSubscribe = ObservableBoolean(false)

    /**
     * Each field is an Android resource id for one pager page; background defaults to 0, so pages
     * built without one carry no background colour id.
     */
    data class SubIntro(
        val title: Int,
        val description: Int,
        val picture: Int,
        val background: Int = 0
    )

    internal val adapter = SubscribePagerAdapter()

    init {
        if (debugMode.get()) {
            // The first argument is the page's position, so the keys run from 0 upward with no
            // gaps within each branch.
            adapter.putSubIntro(
                0,
                SubIntro(
                    R.string.welcome_plan_title,
                    R.string.welcome_plan_body,
                    R.drawable.s_01,
                    android.R.color.black
                )
            )
            adapter.putSubIntro(
                1,
                SubIntro(
                    R.string.welcome_activate_title,
                    R.string.welcome_activate_body,
                    R.drawable.s_02,
                    android.R.color.black
                )
            )
            adapter.putSubIntro(
                2,
                SubIntro(
                    R.string.welcome_plan_title,
                    R.string.welcome_plan_body,
                    R.drawable.s_03,
                    android.R.color.black
                )
            )
            adapter.putSubIntro(
                3,
                SubIntro(
                    R.string.welcome_activate_title,
                    R.string.welcome_activate_body,
                    R.drawable.s_04,
                    android.R.color.black
                )
            )
            adapter.putSubIntro(
                4,
                SubIntro(
                    R.string.welcome_plan_title,
                    R.string.welcome_plan_body,
                    R.drawable.s_05,
                    android.R.color.black
                )
            )
        } else {
            adapter.putSubIntro(
                0,
                SubIntro(
                    R.string.welcome_plan_title,
                    R.string.welcome_plan_body,
                    R.drawable.img_pick_your_plan
                )
            )

            adapter.putSubIntro(
                1,
                SubIntro(
                    R.string.welcome_activate_title,
                    R.string.welcome_activate_body,
                    R.drawable.img_get_going
                )
            )
        }
    }

    /**
     * Only the two flags are reset; nextButtonText and the pages already put into the adapter stay
     * as they are.
     */
    fun clearData() {
        debugMode.set(false)
        debugForSubscribe.set(false)
    }

    /**
     * The liveData builder runs only once the result has an active observer, and emitSource then
     * forwards every value from the repository's LiveData; each call builds a new LiveData.
     */
    fun getUserContract(): LiveData<Resource<UserContract>> = liveData {
        emitSource(userRepository.getUserContract())
    }
}
