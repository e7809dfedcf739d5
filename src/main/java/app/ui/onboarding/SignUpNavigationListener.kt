/*
 * Serves as a dialog callback: on confirm it navigates from the sign-in screen to the sign-up web
 * screen with extraAction 2, if the owner's fragment still has a view.
 */
package app.ui.onboarding

import androidx.navigation.Navigation
import app.dialog.DialogHelper
import com.galmetia.network.ui.initial.SignInFragment

class SignUpNavigationListener(private val owner: SignInFragment.SignInAttemptObserver.ConfirmAction) : DialogHelper.DialogCallback {

    override fun onConfirm() {
        owner.fragment.view?.let { view ->
            Navigation.findNavController(view).navigate(SignInFragmentDirections.ActionSignInToSignUpWeb(2))
        }
    }

}
