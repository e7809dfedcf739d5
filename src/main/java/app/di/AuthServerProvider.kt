package app.di

import com.galmetia.network.BuildConfig
import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.AuthServer
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import retrofit2.Retrofit

/**
 * Returns an AuthServer built on its own base URL, with the bound client and converter.
 */
val AuthServerProvider: NoArgSimpleBindingKodein<*>.() -> AuthServer = {
    instance<Retrofit.Builder>()
        .baseUrl(BuildConfig.WEB_SERVICE_URL)
        .client(instance())
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .addConverterFactory(instance())
        .build()
        .create(AuthServer::class.java)
}
