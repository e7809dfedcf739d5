package com.galmetia.network

import android.os.Looper
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import app.repository.AuthRepository
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.Request
import java.security.MessageDigest
import keystore.AndroidKeyStoreProvider
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The web service stand-in on the port the app's setting names, and a wait that lets the main
 * looper run while background work finishes, the sign-in screen's own call, and the rider on the map.
 */
object TestBackend {
    /** Also does the device's part that Robolectric lacks: its key store (`AndroidKeyStore`). */
    fun start(): BackendServer {
        AndroidKeyStoreProvider.install()
        return BackendServer().apply { start(HttpUrl.get(BuildConfig.WEB_SERVICE_URL).port()) }
    }

    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Signs a rider in through the call that the sign-in screen makes (`AuthRepository.getLoginInfo`). */
    fun signIn(email: String, password: String): Resource<TokenData>? {
        val repository = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<AuthRepository>()
        val hash = MessageDigest.getInstance("SHA-512").digest(password.toByteArray())
        var result: Resource<TokenData>? = null
        repository.getLoginInfo(Request.SignIn(email, hash, "1.9.7.230.260"))
            .observeForever(Observer { if (it.status != Status.LOADING) result = it })
        waitUntil { result != null }
        return result
    }

    /** Signs the contract rider in, agrees the EULA as its screen stores it, and starts the app, which the router takes to the map. */
    fun riderOnTheMap(): ActivityController<MainActivity> {
        assertEquals(Status.SUCCESS, signIn("rider@galmetia.example", "GreenSwap26")?.status)
        (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<Config>().isEulaAgreed = true
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.fragment_container)
        assertTrue(waitUntil { nav.currentDestination?.id == R.id.mapFragment })
        return controller
    }
}
