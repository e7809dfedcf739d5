/*
 * Creates the FcmServer Retrofit interface. It takes a Retrofit.Builder from Kodein and gives it
 * the web service base URL, an OkHttpClient, LiveData and RxJava2 call adapters and a converter
 * factory, then builds it.
 */
package app.di

import com.galmetia.network.BuildConfig
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.FcmServer
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

object FcmServerProvider : (NoArgSimpleBindingKodein<*>) -> FcmServer {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): FcmServer =
            (kodein.dkodein.Instance(typeToken(RetrofitBuilderRef().superType) as TypeToken<Retrofit.Builder>, null)).apply {
                // Retrofit throws on a base URL whose path does not end in '/'. Call adapter
                // factories are tried in the order they were added, so LiveData return types are
                // matched first.
                baseUrl(BuildConfig.WEB_SERVICE_URL)
                        .client(kodein.dkodein.Instance(typeToken(HttpClientRef().superType) as TypeToken<OkHttpClient>, null))
                        .addCallAdapterFactory(LiveDataCallAdapterFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(kodein.dkodein.Instance(typeToken(ConverterFactoryKey().superType) as TypeToken<Converter.Factory>, null))
            }.build().create(FcmServer::class.java)
}
