/*
 * Builds an AuthRepository from the container's Config and AuthServer bindings when Kodein asks
 * for one.
 */
package app.di

import app.repository.AuthRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.AuthServer
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * The private constructor leaves the companion's instance as the only object of this class.
 */
internal class AuthRepositoryProvider private constructor() :
    Function1<NoArgSimpleBindingKodein<*>, AuthRepository> {

    override fun invoke(kodein: NoArgSimpleBindingKodein<*>) = AuthRepository(
        config = kodein.instance<Config>(),
        authServer = kodein.instance<AuthServer>()
    )

    companion object {
        val instance =
            AuthRepositoryProvider()
    }
}
