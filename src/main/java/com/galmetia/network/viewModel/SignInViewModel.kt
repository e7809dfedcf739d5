/*
 * Backs a sign-in screen through data binding: observable fields hold the email, password, flavor
 * label and geass value, and are written by text edits, sign-up autofill and the debug account
 * helpers. attemptToSignIn reads the email and password, builds a SignIn request with a hashed
 * password, and replaces loginInfo with a LiveData fed by AuthRepository, so the UI must observe
 * loginInfo again after each call. In debug builds, loadDevData toggles the preset accounts on,
 * after which switchFlavor and switchAccount walk DevDataProvider's lists through accountIndex and
 * updateToFlavor. updateToFlavor also writes serviceHost and forceFlexPlan into the shared Config.
 */
package com.galmetia.network.viewModel

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.log.NetLog
import app.repository.AuthRepository
import app.repository.UserRepository
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.model.UserContract
import com.galmetia.network.remote.Request
import com.galmetia.network.ui.control.FontEditText
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The injected Config is mutated here: serviceHost and forceFlexPlan follow the debug selection,
 * so any other reader of this Config sees that choice.
 */
class SignInViewModel(
    private val context: Context,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val config: Config
) : ObservableViewModel() {
    companion object {
        const val TAG = "SignInViewModel"
    }
    val observableEmail: ObservableField<String> = ObservableField("")
    val observablePassword: ObservableField<String> = ObservableField("")
    /**
     * Holds the flavor's des string rather than the enum; switchFlavor and switchAccount match on
     * it, so both do nothing useful while it is still null.
     */
    val observableFlavor: ObservableField<String> = ObservableField()

    val observableGeass: ObservableField<String> = ObservableField()
    /**
     * Set only by autoFillFromSignUp; clearData does not reset it.
     */
    var isFromSignUp = false

    //confirm 要不要搬到UserRepository
    fun getUserContract(): LiveData<Resource<UserContract>> = liveData {
        emitSource(userRepository.getUserContract())
    }

    /**
     * Null until the first attemptToSignIn; each attempt replaces it with a new instance.
     */
    var loginInfo: LiveData<Resource<TokenData>>? = null

    /**
     * Index into the account list of the current flavor; reset to 0 by clearData and switchFlavor,
     * advanced modulo the list size by switchAccount.
     */
    private val accountIndex = ObservableInt(0)

    //subViews
    val isDebug = ObservableBoolean(false)
    val isSigningIn: ObservableBoolean = ObservableBoolean(false)
    private var isDevDataLoaded = false


    /**
     * PA and PA_UAT both read debugPa; for REGRESSION or null only the label and Config change,
     * and the email, password and geass keep their old values.
     */
    private fun updateToFlavor(serviceHost: DevDataProvider.Flavor?) {
        observableFlavor.set(serviceHost?.des)
        config.serviceHost = serviceHost
        config.forceFlexPlan = false
        when (serviceHost) {
            DevDataProvider.Flavor.DEV -> {
                observableEmail.set(DevDataProvider.inst(context).debugDev?.get(accountIndex.get())?.userName)
                observablePassword.set(DevDataProvider.inst(context).debugDev?.get(accountIndex.get())?.password)
                observableGeass.set(DevDataProvider.inst(context).debugDev?.get(accountIndex.get())?.geass)
            }
            DevDataProvider.Flavor.PA, DevDataProvider.Flavor.PA_UAT -> {
                observableEmail.set(DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.userName)
                observablePassword.set(
                    DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.password
                )
                observableGeass.set(DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.geass)
            }
            DevDataProvider.Flavor.PRO -> {
                observableEmail.set(DevDataProvider.inst(context).debugPro?.get(accountIndex.get())?.userName)
                observablePassword.set(
                    DevDataProvider.inst(context).debugPro?.get(accountIndex.get())?.password
                )
                observableGeass.set(DevDataProvider.inst(context).debugPro?.get(accountIndex.get())?.geass)

                // the fourth PRO account forces the flex plan
                config.forceFlexPlan = accountIndex.get() == 3
            }
            else -> {}
        }
    }

    /**
     * Empty input only shows the required error and leaves the observable at its last non-empty
     * value, so a cleared field still sends the old text on sign-in; other view ids are ignored.
     */
    fun onEditTextChanged(editText: FontEditText, newValue: CharSequence) {
        when (editText.id) {
            R.id.email -> {
                if (TextUtils.isEmpty(newValue.toString())) {
                    editText.error = editText.context.getString(R.string.error_field_required)
                } else {
                    editText.error = null
                    observableEmail.set(newValue.toString())
                }
            }

            R.id.password -> {
                if (TextUtils.isEmpty(newValue.toString())) {
                    editText.error = editText.context.getString(R.string.error_field_required)
                } else {
                    editText.error = null
                    observablePassword.set(newValue.toString())
                }
            }
        }
    }

    fun clearData() {
        NetLog.instance.logDebug(TAG, "sign in view model clear data")
        accountIndex.set(0)
        observableEmail.set("")
        observablePassword.set("")
        isSigningIn.set(false)

        isDebug.set(false)
        isDevDataLoaded = false
    }

    fun attemptToSignIn() {
        // Only the password length is logged, never the password itself.
        NetLog.instance.logWarn(
            TAG,
            "email = ${observableEmail.get()}, pass length = ${observablePassword.get()?.length}"
        )
        val request =
            Request.SignIn(
                observableEmail.get(),
                // SHA-512 of the UTF-8 password, null when the algorithm is unavailable
                try {
                    MessageDigest.getInstance("SHA-512").digest(observablePassword.get()?.toByteArray())
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                    null
                },
                "1.9.7.230.260"
            )
        // The liveData builder starts when the LiveData becomes active, so the repository call
        // begins once the UI observes loginInfo.
        loginInfo = liveData {
            emitSource(authRepository.getLoginInfo(request))
        }
        // In this class only clearData sets this back to false.
        isSigningIn.set(true)
    }

    /**
     * Returns false unless config.debug is set and DevDataProvider is available. Each call then
     * multiplies the view's alpha by 0.3 and continues only once it is at most 0.1: starting from
     * 1.0, the first call leaves 0.3 and returns false, and the second leaves 0.09 and toggles.
     * Alpha is not restored here, so every later call toggles.
     */
    fun loadDevData(view: View): Boolean {
        if ("pro" == "pro" && (!config.debug || !DevDataProvider.inst(context).isAvailable)) {
            return false
        }

        view.alpha = 0.3f * view.alpha
        if (view.alpha > 0.1) {
            return false
        }
        NetLog.instance.logWarn(TAG, "load dev data: ${!isDevDataLoaded}")
        if (isDevDataLoaded) {
            // Unloading clears only the email and password; the flavor, geass value and Config
            // keep the dev selection.
            observableEmail.set("")
            observablePassword.set("")

            isDebug.set(false)

            isDevDataLoaded = false
        } else {
            observableEmail.set(DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.userName)
            observablePassword.set(
                DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.password
            )

            observableFlavor.set(DevDataProvider.Flavor.PA.des)
            observableGeass.set(DevDataProvider.inst(context).debugPa?.get(accountIndex.get())?.geass)

            config.serviceHost = DevDataProvider.Flavor.PA
            config.forceFlexPlan = false
            isDebug.set(true)

            isDevDataLoaded = true
        }

        return true
    }

    /**
     * Cycles DEV → PA → PA_UAT → REGRESSION → PRO → DEV, starting the new flavor at its first
     * account.
     */
    fun switchFlavor() {
        accountIndex.set(0)
        when (observableFlavor.get()) {
            DevDataProvider.Flavor.DEV.des -> updateToFlavor(DevDataProvider.Flavor.PA)
            DevDataProvider.Flavor.PA.des -> updateToFlavor(DevDataProvider.Flavor.PA_UAT)
            DevDataProvider.Flavor.PA_UAT.des -> updateToFlavor(DevDataProvider.Flavor.REGRESSION)
            DevDataProvider.Flavor.REGRESSION.des -> updateToFlavor(DevDataProvider.Flavor.PRO)
            DevDataProvider.Flavor.PRO.des -> updateToFlavor(DevDataProvider.Flavor.DEV)
        }
    }

    /**
     * REGRESSION has no list, so maxSize stays 0 and nothing changes. With three PA accounts,
     * index 2 wraps to (2 + 1) % 3 = 0.
     */
    fun switchAccount() {
        var maxSize = 0
        when (observableFlavor.get()) {
            DevDataProvider.Flavor.DEV.des -> {
                maxSize = DevDataProvider.inst(context).debugDev?.size ?: 0
            }

            DevDataProvider.Flavor.PA.des -> {
                maxSize = DevDataProvider.inst(context).debugPa?.size ?: 0
            }
            DevDataProvider.Flavor.PA_UAT.des -> {
                maxSize = DevDataProvider.inst(context).debugPa?.size ?: 0
            }
            DevDataProvider.Flavor.PRO.des -> {
                maxSize = DevDataProvider.inst(context).debugPro?.size ?: 0
            }
        }

        if (maxSize == 0) {
            return
        }

        accountIndex.set((accountIndex.get() + 1) % maxSize)
        // Refills the fields from config.serviceHost, which updateToFlavor or loadDevData set
        // earlier.
        updateToFlavor(config.serviceHost)
    }

    /**
     * Only the email is filled; the password is left as it was.
     */
    fun autoFillFromSignUp(email: String) {
        NetLog.instance.logDebug(TAG, "auto fill email from sign up: [$email]")
        isFromSignUp = true
        observableEmail.set(email)
    }

    override fun onCleared() {
        super.onCleared()
        NetLog.instance.logDebug(TAG, "onCleared")

    }
}
