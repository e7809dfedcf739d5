package app.di

import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.FcmServer
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Same setup as GoServerProvider, but builder, client and converter come from other refs.
 */
object FcmServerProvider : (v.c.a.o0.n_2<out Any>) -> FcmServer {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): FcmServer =
            (kodein.b().a(v.c.a.j0.a(RetrofitBuilderRef().a), null) as Retrofit.Builder).apply {
                // The trailing "/" is required for Retrofit to resolve relative paths.
                baseUrl("https://api.example/WebService/")
                        .client(kodein.b().a(v.c.a.j0.a(HttpClientRef().a), null) as OkHttpClient)
                        .addCallAdapterFactory(LiveDataCallAdapterFactory())
                        .addCallAdapterFactory(x.l0.a.g.a())
                        .addConverterFactory(kodein.b().a(v.c.a.j0.a(InterceptorTypeRef().a), null) as Converter.Factory)
            }.build().create(FcmServer::class.java)
}
