/*
 * Creates a RewardsViewModel and passes it the RewardsRepository resolved from the Kodein
 * container when this creator is invoked.
 */
package app.di

import app.repository.RewardsRepository
import com.galmetia.network.viewModel.RewardsViewModel
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal class RewardsViewModelProvider :
    Function1<NoArgSimpleBindingKodein<*>, RewardsViewModel> {

    override fun invoke(kodein: NoArgSimpleBindingKodein<*>) = RewardsViewModel(
        repository = kodein.instance<RewardsRepository>()
    )

    companion object {
        val instance = RewardsViewModelProvider()
    }
}
