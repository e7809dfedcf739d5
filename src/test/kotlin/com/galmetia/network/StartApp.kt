/*
 * Starts the backend and MainActivity from the manifest, optionally signing a rider in first. It
 * waits until the app has moved past mainFragment, then two seconds more. Next it draws the
 * window's decor view into a bitmap, writes it as a PNG and prints the destination's resource name
 * and the visible texts. The server is shut down in finally, even when a step throws.
 */
package com.galmetia.network

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command: the web service stand-in, then the app as Robolectric starts it from the
 * manifest. Saves target/screenshots/start.png and prints the texts shown. With
 * -Drider=<e-mail>:<password> the rider is signed in first (the sign-in screen's own call).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {

    @Test
    fun start() {
        val server = TestBackend.start()
        try {
            // Only a value containing a colon is used, so a missing or malformed property just
            // starts signed out.
            System.getProperty("rider")?.takeIf { it.contains(':') }?.let { signIn(it) }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val nav = activity.findNavController(R.id.fragment_container)
            // The result is ignored. After ten seconds the run goes on and records whatever screen
            // is shown.
            TestBackend.waitUntil { nav.currentDestination?.id != R.id.mainFragment }
            TestBackend.waitUntil(2) { false }
            val root = activity.window.decorView
            // NATIVE graphics mode makes draw produce real pixels, at the 360dp by 720dp size the
            // class configures.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: ${nav.currentDestination?.let { activity.resources.getResourceEntryName(it.id) }}")
            println("Screenshot: ${file.absolutePath}")
            texts(root).forEach { println("  | $it") }
        } finally {
            server.shutdown()
        }
    }

    private fun signIn(rider: String) {
        // limit = 2 splits at the first colon only, so a password containing colons stays whole.
        val (email, password) = rider.split(':', limit = 2)
        val result = TestBackend.signIn(email, password)
        println("Sign-in $email: ${result?.status} ${result?.serverResultCode}")
    }

    /**
     * Walks visible views depth first in child order. A hidden view drops its whole subtree, and
     * blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
