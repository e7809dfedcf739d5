/*
 * Builds an AccountStore for a Kodein singleton binding by resolving its five constructor
 * arguments, in order, from the container's direct access (dkodein). Each lookup is untagged (tag
 * null) and takes its exact type from the superType of a TypeReference subclass; the cast to
 * TypeToken only fixes the static type.
 */
package app.di

import android.content.Context
import app.repository.AccountStore
import app.repository.AuthRepository
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken

object AccountStoreProvider : (NoArgSimpleBindingKodein<*>) -> AccountStore
{
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): AccountStore
    {
        // If any of Context, Config, AdDataDao, AuthRepository or GoServer has no binding, the
        // lookup throws when the singleton is first built.
        return AccountStore(
            p1.dkodein.Instance(
                typeToken(ContextTypeToken().superType) as TypeToken<Context>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(ConfigTypeToken2().superType) as TypeToken<Config>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(AdDataDaoTypeToken2().superType) as TypeToken<AdDataDao>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(AuthRepositoryTypeToken().superType) as TypeToken<AuthRepository>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(GoServerTypeToken2().superType) as TypeToken<GoServer>,
                null
            )
        )
    }
}
