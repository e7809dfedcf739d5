/*
 * Declares the app-level Kodein bindings. A container must import appModule before it can resolve
 * any of these types. Every type here except GnLocationManager is a singleton: its creator builds
 * it once, on the first request, and the same object is reused after that.
 */
package app.di

import app.net.AnalyticManager
import app.notification.FcmRegistration
import app.notification.NotificationHelper
import app.net.GnLocationManager
import app.sensor.azimuth.AzimuthProvider
import app.sensor.azimuth.AzimuthLogger
import com.galmetia.network.model.Config
import com.google.gson.Gson
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val appModule = Kodein.Module(name = "AppModule") {
    bind<Config>() with singleton(creator = ConfigProvider)
    // This is a provider, not a singleton, so each lookup of GnLocationManager runs
    // LocationServiceProvider again and returns a new object.
    bind<GnLocationManager>() with provider(LocationServiceProvider)
    bind<Gson>() with singleton(creator = GsonProvider)
    bind<FcmRegistration>() with singleton(creator = FcmRegistrationProvider)
    bind<NotificationHelper>() with singleton(creator = NotificationProvider)
    bind<AnalyticManager>() with singleton(creator = AnalyticManagerProvider)
    bind<AzimuthLogger>() with singleton(creator = LoggerProvider.instance)
    // One shared AzimuthProvider wraps one SensorManager; it needs a Context binding and the
    // AzimuthLogger above.
    bind<AzimuthProvider>() with singleton(creator = SensorServiceProvider.instance)
}
