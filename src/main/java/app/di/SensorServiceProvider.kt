/*
 * Builds an AzimuthProvider from the platform SensorManager and the bound AzimuthLogger. The
 * SensorManager is fetched through the container's bound Context.
 */
package app.di

import android.content.Context
import android.hardware.SensorManager
import app.sensor.azimuth.AzimuthProvider
import app.sensor.azimuth.AzimuthLogger
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal class SensorServiceProvider : Function1<NoArgSimpleBindingKodein<*>, AzimuthProvider> {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AzimuthProvider {
        // If getSystemService returns null, this non-null cast throws, so no AzimuthProvider is
        // ever created without a SensorManager.
        val instance = kodein.instance<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // AzimuthLogger resolves to AppLogger through appModule.
        return AzimuthProvider(instance, kodein.instance<AzimuthLogger>())
    }

    companion object {
        val instance = SensorServiceProvider()
    }
}
