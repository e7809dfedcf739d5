// Stand-in for Kodein 6's Android module (kodein-di-framework-android-core, package org.kodein.di.android),
// which no registry serves: closestKodein() and androidCoreModule(), written from the app's callers.
package org.kodein.di.android

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.hardware.SensorManager
import android.view.View
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import kotlin.reflect.KProperty

/**
 * What `by closestKodein()` delegates to: on first read it walks out from the object that owns the
 * property (fragment -> parent fragment -> activity -> application, or view/dialog -> its context)
 * and takes the Kodein of the first KodeinAware met, the owner itself left out.
 */
class KodeinPropertyDelegateProvider internal constructor() {
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>?): Lazy<Kodein> =
        lazy { findClosestKodein(thisRef) }
}

fun closestKodein(): KodeinPropertyDelegateProvider = KodeinPropertyDelegateProvider()

internal fun findClosestKodein(owner: Any?): Kodein {
    var current = owner
    while (current != null) {
        if (current !== owner && current is KodeinAware) return current.kodein
        current = parentOf(current)
    }
    throw IllegalStateException("No KodeinAware around $owner: is the Application class KodeinAware and attached?")
}

private fun parentOf(item: Any): Any? = when (item) {
    is Fragment -> item.parentFragment ?: item.activity
    is View -> item.context
    is Dialog -> item.context
    is Application -> null
    is ContextWrapper -> item.baseContext ?: (item as? Activity)?.application
    is Context -> item.applicationContext.takeIf { it !== item }
    else -> null
}

/** Android bindings the app resolves through Kodein: the application Context and the SensorManager. */
fun androidCoreModule(app: Application) = Kodein.Module("androidCoreModule") {
    bind<Context>() with instance(app)
    bind<SensorManager>() with provider { app.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
}
