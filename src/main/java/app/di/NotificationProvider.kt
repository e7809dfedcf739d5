/*
 * Builds a NotificationHelper from the Context bound under AppContextRef and the
 * NotificationManager taken from the Context bound under ApplicationContextRef.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import android.app.NotificationManager
import android.content.Context
import app.notification.NotificationHelper

object NotificationProvider : (NoArgSimpleBindingKodein<*>) -> NotificationHelper {
    /**
     * If getSystemService returns null or another type, the cast to NotificationManager throws.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): NotificationHelper =
            NotificationHelper(
                    kodein.dkodein.Instance(typeToken(AppContextRef().superType) as TypeToken<Context>, null),
                    (kodein.dkodein.Instance(typeToken(ApplicationContextRef().superType) as TypeToken<Context>, null))
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
}
