/*
 * Creates a UserRepository from Config, AuthRepository and GoServer, each resolved from the Kodein
 * container when this creator runs.
 */
package app.di

import app.repository.AuthRepository
import app.repository.UserRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal class UserRepositoryProvider : Function1<NoArgSimpleBindingKodein<*>, UserRepository> {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): UserRepository {
        return UserRepository(
            config = kodein.instance<Config>(),
            authRepository = kodein.instance<AuthRepository>(),
            goServer = kodein.instance<GoServer>()
        )
    }

    companion object {
        val instance = UserRepositoryProvider()
    }
}
