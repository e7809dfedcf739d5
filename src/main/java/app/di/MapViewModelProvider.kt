package app.di

import app.net.AnalyticManager
import app.repository.AccountStore
import app.repository.GoStationRepository
import app.repository.HolidayRepository
import app.repository.UserRepository
import com.galmetia.network.model.Config
import com.galmetia.network.viewModel.MapViewModel

/**
 * The key class, not its name, picks the binding; each cast states the expected type.
 */
object MapViewModelProvider : (v.c.a.o0.n_2<out Any>) -> MapViewModel {
    /**
     * Six arguments in MapViewModel constructor order; e.g. SettingsTypeKey must yield
     * GoStationRepository or the cast throws.
     */
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): MapViewModel =
            MapViewModel(kodein.b().a(v.c.a.j0.a(MapConfigKey().a), null) as Config,
                    kodein.b().a(v.c.a.j0.a(AnalyticManagerKey().a), null) as AnalyticManager,
                    kodein.b().a(v.c.a.j0.a(SettingsRepositoryKey().a), null) as UserRepository,
                    kodein.b().a(v.c.a.j0.a(SettingsTypeKey().a), null) as GoStationRepository,
                    kodein.b().a(v.c.a.j0.a(AppRepositoryTypeKey().a), null) as AccountStore,
                    kodein.b().a(v.c.a.j0.a(GoRepositoryTypeRef().a), null) as HolidayRepository)
}
