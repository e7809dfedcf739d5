package app.di

import com.galmetia.network.remote.adapter.LiveDataCallAdapterFactory
import com.galmetia.network.remote.api.AuthServer
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import retrofit2.Retrofit

/**
 * Returns an AuthServer created from the Retrofit bound in Kodein, so it uses that instance's base
 * URL, client and converters.
 */
val AuthServerProvider: NoArgSimpleBindingKodein<Any>.() -> AuthServer = {
    instance<Retrofit.Builder>()
        .baseUrl("https://mobile-api.example/WebService/")
        .client(instance())
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .addConverterFactory(instance())
        .build()
        .create(GoServer::class.java)
    instance<Retrofit>().create(AuthServer::class.java)
}
