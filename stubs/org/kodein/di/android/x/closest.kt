// Stand-in for Kodein 6's AndroidX module (kodein-di-framework-android-x, package org.kodein.di.android.x),
// which no registry serves: closestKodein()/kodein() for androidx fragments and androidXModule().
package org.kodein.di.android.x

import android.app.Application
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.android.KodeinPropertyDelegateProvider

/** `by closestKodein()` in an androidx Fragment: parent fragment, then activity, then application. */
fun Fragment.closestKodein(): KodeinPropertyDelegateProvider = org.kodein.di.android.closestKodein()

/** The older name of [closestKodein]. */
fun Fragment.kodein(): KodeinPropertyDelegateProvider = closestKodein()

/**
 * The app imports this beside androidCoreModule; it asks Kodein for no AndroidX-only type, so the
 * module binds nothing of its own.
 */
fun androidXModule(app: Application) = Kodein.Module("androidXModule") {
}
