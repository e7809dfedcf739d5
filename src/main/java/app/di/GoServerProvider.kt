package app.di

import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.GoServer
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Configures the fetched builder in place, then builds; a shared builder would carry these
 * factories into later builds.
 */
object GoServerProvider : (v.c.a.o0.n_2<out Any>) -> GoServer {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): GoServer =
            (kodein.b().a(v.c.a.j0.a(RetrofitBuilderKey().a), null) as Retrofit.Builder).apply {
                // Retrofit needs a base URL ending in "/" to resolve relative endpoint paths.
                baseUrl("https://api.example/WebService/")
                        .client(kodein.b().a(v.c.a.j0.a(OkHttpClientKey().a), null) as OkHttpClient)
                        .addCallAdapterFactory(LiveDataCallAdapterFactory())
                        .addCallAdapterFactory(x.l0.a.g.a())
                        .addConverterFactory(kodein.b().a(v.c.a.j0.a(InterceptorRef().a), null) as Converter.Factory)
            }.build().create(GoServer::class.java)
}
