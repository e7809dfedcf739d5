package app.di

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The HTTP stack the servers are built from. The two builders are providers: each server
 * configures a builder of its own.
 */
object HttpClientModule {
    val module = Kodein.Module(name = "HttpClientModule") {
        bind<OkHttpClient.Builder>() with provider(OkHttpClientBuilderProvider)
        bind<OkHttpClient>() with singleton(creator = OkHttpClientProvider.instance)
        bind<Interceptor>() with singleton(creator = WebServiceUrlInterceptorProvider.instance)
        bind<Retrofit.Builder>() with provider(RetrofitBuilderProvider)
        bind<Converter.Factory>() with provider(GsonConverterProvider)
    }
}
