package com.galmetia.network

import android.os.Looper
import backend.BackendServer
import okhttp3.HttpUrl
import org.robolectric.Shadows.shadowOf

/**
 * The web service stand-in on the port the app's setting names, and a wait that lets the main
 * looper run while background work finishes.
 */
object TestBackend {
    fun start(): BackendServer = BackendServer().apply { start(HttpUrl.get(BuildConfig.WEB_SERVICE_URL).port()) }

    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
