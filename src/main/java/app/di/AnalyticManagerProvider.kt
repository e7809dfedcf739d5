/*
 * Supplies a Kodein creator that builds an AnalyticManager from one resolved Context.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.net.AnalyticManager
import android.content.Context

/**
 * AnalyticManager gets the Context bound under ReceiverContextRef.
 */
object AnalyticManagerProvider : (NoArgSimpleBindingKodein<*>) -> AnalyticManager {
    /**
     * Each call builds a new manager; the cast is unchecked, so a non-Context binding fails when
     * the constructor receives it.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AnalyticManager =
            AnalyticManager(kodein.dkodein.Instance(typeToken(ReceiverContextRef().superType) as TypeToken<Context>, null))
}
