/*
 * Kodein creator for BadgeWebApi, resolving both dependencies through type-reference keys.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.repository.AuthRepository
import app.repository.BadgeWebApi
import com.galmetia.network.remote.api.GoServer

/**
 * Builds BadgeWebApi from AuthRepository and GoServer, in that argument order.
 */
object BadgeWebApiProvider : (NoArgSimpleBindingKodein<*>) -> BadgeWebApi {
    /**
     * Null tags match only untagged bindings; each invoke builds a new BadgeWebApi, leaving
     * caching to the binding that uses this creator.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BadgeWebApi =
            BadgeWebApi(kodein.dkodein.Instance(typeToken(AuthRepositoryRef().superType) as TypeToken<AuthRepository>, null),
                    kodein.dkodein.Instance(typeToken(GoServerRef().superType) as TypeToken<GoServer>, null))
}
