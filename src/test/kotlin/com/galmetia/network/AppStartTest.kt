/*
 * Checks the app's start under Robolectric. The first test checks that the app's Kodein container
 * can build each object the start asks for. The second starts MainActivity with nobody signed in
 * and expects the nav host to reach the landing screen. The server runs only in the second test,
 * and the finally block shuts it even when the wait fails, so it never leaks into the next test.
 */
package com.galmetia.network

import androidx.navigation.findNavController
import app.net.AnalyticManager
import app.notification.FcmRegistration
import com.galmetia.network.model.Config
import com.galmetia.network.viewModel.MainViewModel
import com.galmetia.network.viewModel.RenreLorViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun containerResolvesWhatTheStartAsksFor() {
        // Each instance call is the whole check: if a type has no binding or its construction
        // throws, the call throws and the test fails, so no assertion follows.
        val kodein = (RuntimeEnvironment.getApplication() as App).kodein.direct
        kodein.instance<Config>()
        kodein.instance<AnalyticManager>()
        kodein.instance<MainViewModel>()
        kodein.instance<RenreLorViewModel>()
        kodein.instance<FcmRegistration>()
    }

    @Test
    fun signedOutRiderLandsOnTheWelcomeScreen() {
        val server = TestBackend.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val nav = activity.findNavController(R.id.fragment_container)
            // The wait is polled, so a start that goes through other destinations first still
            // passes as long as it ends on the landing fragment.
            assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.landingFragment })
        } finally {
            server.shutdown()
        }
    }
}
