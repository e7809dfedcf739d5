package com.galmetia.network.ui.initial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.ui.onboarding.LandingFragmentDirections
import com.galmetia.network.R
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Landing screen: sign in, or sign up on the web page. Although Kodein is reachable through
 * closestKodein, nothing is injected here.
 */
class WelcomeFragment : Fragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_sign_in).setOnClickListener {
            Navigation.findNavController(it).navigate(LandingFragmentDirections.actionLandingToSignIn())
        }
        // extraAction 2 would open the e-mail verification page instead of the sign-up page
        view.findViewById<View>(R.id.btn_sign_up).setOnClickListener {
            Navigation.findNavController(it).navigate(LandingFragmentDirections.actionLandingToSignUpWeb(1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
