package app.di

import app.repository.UserRepository
import com.galmetia.network.viewModel.ProfileViewModel

/**
 * ProfileViewModel depends only on the UserRepository binding.
 */
object ProfileViewModelProvider : (v.c.a.o0.n_2<out Any>) -> ProfileViewModel {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): ProfileViewModel =
            ProfileViewModel(
                    kodein.b().a(v.c.a.j0.a(ProfileRepositoryRef().a), null) as UserRepository
            )
}
