package app.di

import app.repository.AccountStore
import app.repository.AuthRepository
import app.repository.CampaignGameRepository
import app.repository.UserRepository
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.Config
import com.galmetia.network.model.GoStationClusterDao
import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeScooterDao
import com.galmetia.network.remote.api.FcmServer
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * Holds one Kodein module that supplies repositories, controllers and the DAOs they read.
 */
object LocalDataModuleHolder
{
    //repositories and DAOs, each bound as a singleton
    val localDataModule = Kodein.Module(name = "LocalDataModule") {
        bind<AuthRepository>() with singleton {
            AuthRepository(
                instance<AuthData>(),
                instance<ConfigAuthServer>()
            )
        }

        bind<UserRepository>() with singleton { UserRepository(instance<Session>(), instance<WebService>()) }

        // Singleton bodies run on first retrieval, so the GoStationDao bound further down is
        // available here.
        bind<StationRepository>() with singleton {
            StationRepository(
                instance<GoStationDao>(),
                instance<StationConfigServer>()
            )
        }

        // Built by RepositoryProvider instead of an inline lambda, but it is still created once
        // per container.
        bind<AccountStore>() with singleton(creator = RepositoryProvider)

        bind<GoRepository>() with singleton {
            GoRepository(
                instance<Preference>(),
                instance<GoServer>()
            )
        }

        // BatteryController and BadgeController both resolve the same FcmServer binding.
        bind<BatteryController>() with singleton {
            BatteryController(
                instance<Battery>(),
                instance<FcmServer>()
            )
        }

        bind<BadgeController>() with singleton {
            BadgeController(
                instance<BadgeScooterDao>(),
                instance<FcmServer>()
            )
        }

        bind<ApiRepository>() with singleton {
            ApiRepository(
                instance<ApiService>(),
                instance<t.z.b>()
            )
        }

        bind<CampaignGameRepository>() with singleton {
            CampaignGameRepository(
                instance<Config>()
            )
        }

        // Each DAO is taken once from the IDataBase instance and reused for every later request.
        bind<GoStationDao>() with singleton { instance<IDataBase>().goStationDao() }
        bind<GoStationClusterDao>() with singleton { instance<IDataBase>().goStationClusterDao() }
        bind<AdDataDao>() with singleton { instance<IDataBase>().adDataDao() }
        bind<BadgeDao>() with singleton { instance<IDataBase>().badgeDao() }
        bind<BadgeScooterDao>() with singleton { instance<IDataBase>().badgeScootersDao() }
    }
}
