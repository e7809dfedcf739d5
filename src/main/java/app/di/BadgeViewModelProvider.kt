/*
 * Builds a BadgeViewModel on each call from the BadgeRepo that Kodein resolves, with no tag, for
 * the type captured by BadgeRepositoryTypeRef.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.repository.BadgeRepo
import com.galmetia.network.viewModel.BadgeViewModel

object BadgeViewModelProvider : (NoArgSimpleBindingKodein<*>) -> BadgeViewModel {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BadgeViewModel =
            BadgeViewModel(kodein.dkodein.Instance(typeToken(BadgeRepositoryTypeRef().superType) as TypeToken<BadgeRepo>, null))
}
