/*
 * Builds a ProfileViewModel on each call from the UserRepository resolved through
 * ProfileRepositoryRef, whose captured type is UserRepository.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.repository.UserRepository
import com.galmetia.network.viewModel.ProfileViewModel

object ProfileViewModelProvider : (NoArgSimpleBindingKodein<*>) -> ProfileViewModel {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): ProfileViewModel =
            ProfileViewModel(
                    kodein.dkodein.Instance(typeToken(ProfileRepositoryRef().superType) as TypeToken<UserRepository>, null)
            )
}
