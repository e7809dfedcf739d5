package com.galmetia.network.ui.initial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.databinding.SignInBinding
import app.dialog.DialogHelper
import app.log.NetLog
import app.ui.onboarding.SignInContractObserver
import app.ui.onboarding.SignUpNavigationListener
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.api.ServerResultCode
import com.galmetia.network.utils.autoCleared
import com.galmetia.network.viewModel.SignInViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * Sign-in form. The binding hands the e-mail and password to the view model and starts each
 * attempt; this fragment follows the attempt and, once signed in, goes on to the EULA.
 */
class SignInFragment : Fragment(), KodeinAware {

    companion object {
        private const val TAG = "SignInFragment"
    }

    override val kodein: Kodein by closestKodein()

    val viewModel: SignInViewModel by instance()

    private val config: Config by instance()

    private var binding: SignInBinding by autoCleared()

    /**
     * attemptToSignIn makes a new loginInfo and then sets isSigningIn, so the new attempt is
     * observed here. The sign-in call runs only once loginInfo is observed: with an empty e-mail or
     * password the field shows its error and nothing is called.
     */
    private val signingInCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (viewModel.isSigningIn.get()) {
                val empty = listOf(binding.mEmailInput, binding.mPasswordInput).filter { it.text.isNullOrEmpty() }
                empty.forEach { viewModel.onEditTextChanged(it, "") }
                if (empty.isNotEmpty()) {
                    viewModel.isSigningIn.set(false)
                    return
                }
                viewModel.loginInfo?.observe(viewLifecycleOwner, SignInAttemptObserver())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NetLog.instance.logDebug(TAG, "onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_in, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logDebug(TAG, "onViewCreated, from sign up: ${viewModel.isFromSignUp}")

        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        viewModel.isSigningIn.addOnPropertyChangedCallback(signingInCallback)

        // cancelButton: back to the landing screen
        binding.mCancelButton.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        // forgetPassword: the flavor's reset page, in the browser
        binding.mForgetPassword.setOnClickListener {
            val url = config.serviceHost?.forgetPasswordUrl ?: DevDataProvider.Flavor.PRO.forgetPasswordUrl
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetLog.instance.logDebug(TAG, "onDestroyView")
        viewModel.isSigningIn.removeOnPropertyChangedCallback(signingInCallback)
        viewModel.clearData()
        DialogHelper.instance.dismissAll()
    }

    /**
     * Follows one sign-in attempt: a waiting dialog while it runs; on success the user contract is
     * loaded and SignInContractObserver opens the EULA; an unverified e-mail prompts for the
     * verification page; any other error shows the login-failed dialog.
     */
    inner class SignInAttemptObserver : Observer<Resource<TokenData>> {

        override fun onChanged(value: Resource<TokenData>) {
            NetLog.instance.logWarn(TAG, "sign in status = ${value.status}, result = ${value.serverResultCode}")
            when (value.status) {
                Status.LOADING -> DialogHelper.instance.showInput(activity, getString(R.string.general_loading_msg))

                Status.SUCCESS -> {
                    viewModel.isSigningIn.set(false)
                    viewModel.getUserContract().observe(viewLifecycleOwner, SignInContractObserver(this@SignInFragment))
                }

                Status.ERROR -> {
                    viewModel.isSigningIn.set(false)
                    if (value.serverResultCode == ServerResultCode.CODE_NEED_EMAIL_VERIFICATION) {
                        DialogHelper.instance.showInfo(activity, R.string.sign_in_verify_email_title,
                            R.string.sign_in_verify_email_message, SignUpNavigationListener(ConfirmAction()))
                    } else {
                        DialogHelper.instance.showLoginFailed(activity, null)
                    }
                }
            }
        }

        /**
         * Confirming the e-mail verification prompt: SignUpNavigationListener finds the fragment
         * through it and opens the verification page.
         */
        inner class ConfirmAction {
            val fragment: SignInFragment
                get() = this@SignInFragment
        }
    }
}
