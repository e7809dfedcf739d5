/*
 * Takes an OkHttpClient.Builder from the container, adds timeouts and two interceptors to it, and
 * builds the client.
 */
package app.di

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

internal class OkHttpClientProvider : Function1<NoArgSimpleBindingKodein<*>, OkHttpClient> {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): OkHttpClient {
        return kodein.instance<OkHttpClient.Builder>().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)

            // Request lines only; headers and bodies may carry credentials
            val interceptor = HttpLoggingInterceptor(OkHttpLogger.instance)
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            // This interceptor is added before the container's Interceptor, so it runs first and
            // logs the request line as it stood before that interceptor could change it.
            addInterceptor(interceptor)

            addInterceptor(kodein.instance<Interceptor>())
        }.build()
    }

    companion object {
        val instance = OkHttpClientProvider()
    }
}
