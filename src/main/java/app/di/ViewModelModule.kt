/*
 * Registers one Kodein module that binds each screen's view model as a singleton, built either
 * inline from resolved instances or by a separate creator.
 */
package app.di

import com.galmetia.network.viewModel.BadgeViewModel
import com.galmetia.network.viewModel.BrowserViewModel
import com.galmetia.network.viewModel.MainViewModel
import com.galmetia.network.viewModel.MapViewModel
import com.galmetia.network.viewModel.ProfileViewModel
import com.galmetia.network.viewModel.RenreLorViewModel
import com.galmetia.network.viewModel.RewardsViewModel
import com.galmetia.network.viewModel.SignInViewModel
import com.galmetia.network.viewModel.SubscribeViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * View models are singletons: screens that ask for the same one share its state (the map, the
 * settings and the activity share RenreLorViewModel; sign-up fills in the sign-in form).
 */
object ViewModelModule {
    val module = Kodein.Module(name = "ViewModelModule") {
        // The three instance() calls infer their types from MainViewModel's constructor parameters
        // and resolve the untagged bindings that match them.
        bind<MainViewModel>() with singleton { MainViewModel(instance(), instance(), instance()) }
        bind<RenreLorViewModel>() with singleton { RenreLorViewModel(instance()) }
        bind<MapViewModel>() with singleton(creator = MapViewModelProvider)
        bind<BadgeViewModel>() with singleton(creator = BadgeViewModelProvider)
        // BrowserViewModelProvider and RewardsViewModelProvider are classes with a shared
        // instance, so they are passed through .instance, unlike the object creators.
        bind<BrowserViewModel>() with singleton(creator = BrowserViewModelProvider.instance)
        bind<ProfileViewModel>() with singleton(creator = ProfileViewModelProvider)
        bind<RewardsViewModel>() with singleton(creator = RewardsViewModelProvider.instance)
        // Each creator runs once, on the first retrieval; later requests return the cached view
        // model.
        bind<SignInViewModel>() with singleton(creator = SignInViewModelProvider)
        bind<SubscribeViewModel>() with singleton(creator = SubscribeViewModelProvider)
    }
}
