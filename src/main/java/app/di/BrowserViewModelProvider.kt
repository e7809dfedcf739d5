/*
 * Creates a BrowserViewModel whose only dependency, an AuthRepository, is looked up from the
 * Kodein container each time this creator runs.
 */
package app.di

import app.repository.AuthRepository
import com.galmetia.network.viewModel.BrowserViewModel
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal class BrowserViewModelProvider :
    Function1<NoArgSimpleBindingKodein<*>, BrowserViewModel> {

    override fun invoke(kodein: NoArgSimpleBindingKodein<*>) = BrowserViewModel(
        authRepository = kodein.instance<AuthRepository>()
    )

    companion object {
        val instance = BrowserViewModelProvider()
    }
}
