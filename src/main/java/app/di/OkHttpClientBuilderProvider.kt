/*
 * Returns a new, unconfigured OkHttpClient.Builder on each invocation and leaves timeouts,
 * interceptors and other settings to callers.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein
import okhttp3.OkHttpClient

object OkHttpClientBuilderProvider : (NoArgBindingKodein<*>) -> OkHttpClient.Builder {
    override fun invoke(kodein: NoArgBindingKodein<*>): OkHttpClient.Builder =
            OkHttpClient.Builder()
}
