/*
 * Application that builds the dependency graph, sets up logging, localization and crash handling
 * at startup, and keeps push registration and Lokalise in step with the device language. The
 * Kodein container is lazy, so its seven modules are only resolved when something first reads from
 * it. onCreate configures log4j file output, turns NetLog off for production builds, then starts
 * EncryptManager and Lokalise. onConfigurationChanged compares the current language with the one
 * stored on the push registration, refreshes the token if they differ, and then passes the new
 * locale to Lokalise.
 */
package com.galmetia.network

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import app.crash.CrashHandler
import app.di.appModule
import app.di.HttpClientModule
import app.di.LocalDataModuleHolder
import app.di.serviceModule
import app.di.ViewModelModule
import app.log.NetLog
import app.net.EncryptManager
import app.notification.FcmTokenListener
import app.notification.FcmRegistration as FirebaseInstanceRegistration
import com.galmetia.network.model.DevDataProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.lokalise.sdk.Lokalise
import de.mindpipe.android.logging.log4j.LogConfigurator
import org.apache.log4j.Level
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.androidCoreModule
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.instance
import java.util.Locale

class App : Application(), KodeinAware {
    /**
     * Kodein.lazy defers building until the container is first read, so import order here only
     * matters once a binding is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        this@lazy.import(androidCoreModule(this@App))
        this@lazy.import(androidXModule(this@App))
        this@lazy.import(appModule)
        this@lazy.import(HttpClientModule.module)
        this@lazy.import(LocalDataModuleHolder.localDataModule)
        this@lazy.import(serviceModule)
        this@lazy.import(ViewModelModule.module)
    }

    /**
     * Resolved from kodein on first read; onCreate never reads it, so the first lookup happens in
     * onConfigurationChanged.
     */
    private val firebaseInstanceRegistration: FirebaseInstanceRegistration by instance()

    override fun onConfigurationChanged(newConfig: Configuration) {
        NetLog.instance.logDebug("SampleApp", "onConfigurationChanged newConfig $newConfig")

        // Refresh the push registration when the system language differs from the registered one
        val registration = firebaseInstanceRegistration
        // The language tag, such as "en-US", is compared as-is with the stored fcmLanguage, so
        // "en-US" against "en" counts as a change and triggers a refresh.
        val lang = Locale.getDefault().toLanguageTag()
        NetLog.instance.logDebug(
            "FirebaseInstanceRegistration",
            "config.lang = " + registration.config.fcmLanguage + ", lang = " + lang
        )
        if (registration.config.fcmLanguage != lang) {
            // Fetches the instance ID asynchronously; FcmTokenListener receives the registration
            // and the true flag once the task completes.
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(FcmTokenListener(registration, true))
        }

        // Takes the first, highest-priority locale from the new configuration, not from
        // Locale.getDefault used above.
        val locale = androidx.core.os.ConfigurationCompat.getLocales(newConfig)[0]

        NetLog.instance.logDebug("SampleApp", "" + locale.toString())
        Lokalise.setLocale(locale.language, locale.country)

        // The superclass is called last, after the registration check and the Lokalise update.
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        // The log file gn.log is written to the app's external files directory.
        val logFilePath = applicationContext.getExternalFilesDir(null).toString() + "/gn.log"
        val logConfigurator = LogConfigurator()
        logConfigurator.fileName = logFilePath
        logConfigurator.filePattern = "%d - [%c] - %p : %m%n"
        // 1024 * 1024 = 1,048,576 bytes, the size limit for each log file.
        logConfigurator.maxFileSize = (1024 * 1024).toLong()
        logConfigurator.rootLevel = Level.DEBUG
        // A configuration failure is written to logcat and startup continues.
        try {
            logConfigurator.configure()
        } catch (e: Exception) {
            Log.d("[LogUtils]", "conf log fail." + e + "," + Log.getStackTraceString(e))
        }

        // Both conditions must hold: a release build of any other flavor, or a debug pro build,
        // keeps logging on.
        val isProduction = BuildConfig.BUILD_TYPE == "release" && BuildConfig.FLAVOR == "pro"
        NetLog.disabled = isProduction
        NetLog.instance.logDebug("SampleApp", "Log is ${if (isProduction) "disabled" else "enabled"}.")

        // The returned instance is discarded, so this call only creates the instance during
        // startup.
        EncryptManager.getInstance()

        val token = getString(R.string.lokalise_sdk_token)
        val projectId = getString(R.string.lokalise_project_id)
        Lokalise.init(this, token, projectId)
        // Only the "pa" flavor switches Lokalise to pre-release content.
        if (BuildConfig.FLAVOR == "pa") {
            Lokalise.setPreRelease(true)
        }

        // Compared against DevDataProvider.Flavor.PRO.des rather than the literal used for
        // isProduction; the new handler wraps the previous default handler, which is passed to its
        // constructor.
        if (BuildConfig.FLAVOR != DevDataProvider.Flavor.PRO.des) {
            Thread.setDefaultUncaughtExceptionHandler(
                CrashHandler(
                    Thread.getDefaultUncaughtExceptionHandler()
                )
            )
        }
    }

    companion object
}
