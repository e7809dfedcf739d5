// Stand-in for the Lokalise Android SDK (com.lokalise.sdk), which no registry serves. The app's own
// string resources are the translations: there is no remote bundle to fetch, so an update is never
// needed; the chosen locale is applied to the contexts LokaliseContextWrapper wraps.
package com.lokalise.sdk

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import java.util.Locale

object Lokalise {
    private var appContext: Context? = null
    var sdkToken: String? = null
        private set
    var projectId: String? = null
        private set
    var isPreRelease = false
        private set
    /** Set by [setLocale]; null keeps the system locale. */
    var locale: Locale? = null
        private set
    private val callbacks = LinkedHashSet<LokaliseCallback>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(context: Context, sdkToken: String, projectId: String) {
        appContext = context.applicationContext ?: context
        this.sdkToken = sdkToken
        this.projectId = projectId
    }

    @JvmStatic
    fun setPreRelease(preRelease: Boolean) {
        isPreRelease = preRelease
    }

    /** Serves strings for this language and country from now on (and makes it the default locale). */
    @JvmStatic
    fun setLocale(language: String, country: String) {
        val chosen = Locale(language, country)
        locale = chosen
        Locale.setDefault(chosen)
        appContext?.resources?.let { res ->
            val config = Configuration(res.configuration)
            config.setLocale(chosen)
            @Suppress("DEPRECATION")
            res.updateConfiguration(config, res.displayMetrics)
        }
    }

    /**
     * Asks for newer translations. The bundled strings are the only ones, so every callback hears
     * onUpdateNotNeeded, or onUpdateFailed before [init]; callbacks run on the main thread.
     */
    @JvmStatic
    fun updateTranslations() {
        val listeners = synchronized(callbacks) { callbacks.toList() }
        mainHandler.post {
            listeners.forEach {
                if (appContext == null) it.onUpdateFailed(LokaliseUpdateError.SDK_NOT_INITIALIZED)
                else it.onUpdateNotNeeded()
            }
        }
    }

    @JvmStatic
    fun addCallback(callback: LokaliseCallback) {
        synchronized(callbacks) { callbacks.add(callback) }
    }

    @JvmStatic
    fun removeCallback(callback: LokaliseCallback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }
}

interface LokaliseCallback {
    /** A newer bundle replaced version [oldBundleId] by [newBundleId]. */
    fun onUpdated(oldBundleId: Long, newBundleId: Long)
    fun onUpdateFailed(error: LokaliseUpdateError)
    fun onUpdateNotNeeded()
}

enum class LokaliseUpdateError {
    SDK_NOT_INITIALIZED
}

/** A context whose resources follow the locale chosen with [Lokalise.setLocale]. */
class LokaliseContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        @JvmStatic
        fun wrap(base: Context): Context {
            val chosen = Lokalise.locale ?: return LokaliseContextWrapper(base)
            val config = Configuration(base.resources.configuration)
            config.setLocale(chosen)
            return LokaliseContextWrapper(base.createConfigurationContext(config))
        }
    }
}
