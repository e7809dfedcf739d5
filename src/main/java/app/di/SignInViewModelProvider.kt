/*
 * Creates a SignInViewModel by resolving four constructor arguments, in order, from the
 * container's direct access. The arguments are cast to Context, AuthRepository, UserRepository and
 * Config. Each lookup is untagged and uses the superType of a TypeReference subclass. The
 * unchecked cast to TypeToken only fixes the static type, so the token's captured type decides
 * which binding is found.
 */
package app.di

import android.content.Context
import app.repository.AuthRepository
import app.repository.UserRepository
import com.galmetia.network.model.Config
import com.galmetia.network.viewModel.SignInViewModel
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken

object SignInViewModelProvider : (NoArgSimpleBindingKodein<*>) -> SignInViewModel
{
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): SignInViewModel
    {
        return SignInViewModel(
            p1.dkodein.Instance(
                typeToken(ContextRef().superType) as TypeToken<Context>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(AuthRepositoryKey().superType) as TypeToken<AuthRepository>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(UserRepositoryTypeToken2().superType) as TypeToken<UserRepository>,
                null
            ),
            p1.dkodein.Instance(
                typeToken(ConfigTypeToken().superType) as TypeToken<Config>,
                null
            )
        )
    }
}
