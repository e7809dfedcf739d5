/*
 * Kodein provider that assembles a MapViewModel from configuration, analytics, user, station,
 * account and holiday dependencies, each looked up by the superType of its key with no tag.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.net.AnalyticManager
import app.repository.AccountStore
import app.repository.GoStationRepository
import app.repository.HolidayRepository
import app.repository.UserRepository
import com.galmetia.network.model.Config
import com.galmetia.network.viewModel.MapViewModel

/**
 * Holds no state. Each invoke builds a new MapViewModel, so whether screens share one depends on
 * how the binding caches the provider's result. Lookups run in argument order, and the first
 * unresolved one throws before MapViewModel is built.
 */
object MapViewModelProvider : (NoArgSimpleBindingKodein<*>) -> MapViewModel {
    /**
     * Six arguments in MapViewModel constructor order; e.g. GoStationRepositoryTypeKey must yield
     * GoStationRepository or the cast throws.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): MapViewModel =
            MapViewModel(kodein.dkodein.Instance(typeToken(ConfigKey().superType) as TypeToken<Config>, null),
                    kodein.dkodein.Instance(typeToken(AnalyticManagerTypeToken().superType) as TypeToken<AnalyticManager>, null),
                    kodein.dkodein.Instance(typeToken(UserRepositoryKey().superType) as TypeToken<UserRepository>, null),
                    kodein.dkodein.Instance(typeToken(GoStationRepositoryTypeKey().superType) as TypeToken<GoStationRepository>, null),
                    kodein.dkodein.Instance(typeToken(AccountStoreTypeKey().superType) as TypeToken<AccountStore>, null),
                    kodein.dkodein.Instance(typeToken(HolidayRepositoryTypeRef().superType) as TypeToken<HolidayRepository>, null))
}
