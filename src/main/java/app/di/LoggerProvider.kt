/*
 * Kodein creator that returns a new AppLogger; it ignores the container and resolves nothing from
 * it.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal class LoggerProvider : Function1<NoArgSimpleBindingKodein<*>, AppLogger> {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AppLogger {
        return AppLogger()
    }

    companion object {
        val instance = LoggerProvider()
    }
}
