/*
 * Creates a SubscribeViewModel whose only dependency, a UserRepository, is resolved untagged from
 * the container through UserRepositoryTypeToken, so it shares the module's UserRepository
 * singleton.
 */
package app.di

import com.galmetia.network.viewModel.SubscribeViewModel
import app.repository.UserRepository
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken

object SubscribeViewModelProvider : (NoArgSimpleBindingKodein<*>) -> SubscribeViewModel
{
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): SubscribeViewModel
    {
        return SubscribeViewModel(
            p1.dkodein.Instance(
                typeToken(UserRepositoryTypeToken().superType) as TypeToken<UserRepository>,
                null
            )
        )
    }
}
