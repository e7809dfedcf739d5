/*
 * Creates the GoServer Retrofit interface against the same BuildConfig.WEB_SERVICE_URL as
 * FcmServerProvider, taking the builder, OkHttpClient and converter factory from Kodein.
 */
package app.di

import com.galmetia.network.BuildConfig
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.GoServer
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

object GoServerProvider : (NoArgSimpleBindingKodein<*>) -> GoServer {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): GoServer =
            (kodein.dkodein.Instance(typeToken(RetrofitBuilderKey().superType) as TypeToken<Retrofit.Builder>, null)).apply {
                // apply returns the builder itself, so build() sees these settings. Retrofit uses
                // the first call adapter factory that accepts a method's return type, so
                // LiveDataCallAdapterFactory is consulted before RxJava2CallAdapterFactory.
                baseUrl(BuildConfig.WEB_SERVICE_URL)
                        .client(kodein.dkodein.Instance(typeToken(OkHttpClientKey().superType) as TypeToken<OkHttpClient>, null))
                        .addCallAdapterFactory(LiveDataCallAdapterFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(kodein.dkodein.Instance(typeToken(ConverterFactoryRef().superType) as TypeToken<Converter.Factory>, null))
            }.build().create(GoServer::class.java)
}
