package app.di

import app.net.AnalyticManager
import android.content.Context

/**
 * AnalyticManager gets the Context bound under ReceiverContextRef.
 */
object ContextHelperProvider : (v.c.a.o0.n_2<out Any>) -> AnalyticManager {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): AnalyticManager =
            AnalyticManager(kodein.b().a(v.c.a.j0.a(ReceiverContextRef().a), null) as Context)
}
