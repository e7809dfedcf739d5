/*
 * Binds the three server APIs, AuthServer, GoServer and FcmServer, as singletons. Each is built
 * once by its creator and then shared by every class that injects it.
 */
package app.di

import com.galmetia.network.remote.api.AuthServer
import com.galmetia.network.remote.api.FcmServer
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

val serviceModule = Kodein.Module(name = "serviceModule") {
    bind<AuthServer>() with singleton(creator = AuthServerProvider)
    bind<GoServer>() with singleton(creator = GoServerProvider)
    bind<FcmServer>() with singleton(creator = FcmServerProvider)
}
