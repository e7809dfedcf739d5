package app.di

import android.app.NotificationManager
import android.content.Context
import app.notification.NotificationHelper

/**
 * Helper Context and NotificationManager come from two different Context refs.
 */
object NotificationProvider : (v.c.a.o0.n_2<out Any>) -> NotificationHelper {
    /**
     * A null from getSystemService makes the NotificationManager cast throw.
     */
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): NotificationHelper =
            NotificationHelper(
                    kodein.b().a(v.c.a.j0.a(AppContextRef().a), null) as Context,
                    (kodein.b().a(v.c.a.j0.a(ApplicationContextRef().a), null) as Context)
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
}
