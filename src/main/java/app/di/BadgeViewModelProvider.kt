package app.di

import app.repository.BadgeRepo
import com.galmetia.network.viewModel.BadgeViewModel

/**
 * BadgeViewModel takes the BadgeRepo bound under BadgeRepositoryTypeRef.
 */
object BadgeViewModelProvider : (v.c.a.o0.n_2<out Any>) -> BadgeViewModel {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): BadgeViewModel =
            BadgeViewModel(kodein.b().a(v.c.a.j0.a(BadgeRepositoryTypeRef().a), null) as BadgeRepo)
}
