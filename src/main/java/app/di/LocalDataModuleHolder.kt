/*
 * Declares one Kodein module that wires the repositories, the Room database and its DAOs together.
 * Repositories receive Config, server APIs, DAOs and each other through instance() lookups, while
 * every DAO comes from the single AppDatabase. Singleton bindings build lazily on first request,
 * so binding order inside the block does not matter. The container must also hold bindings for
 * Context, Config, AuthServer and GoServer, which this module only reads.
 */
package app.di

import android.content.Context
import androidx.room.Room
import app.repository.AccountStore
import app.repository.AuthRepository
import app.repository.BadgeRepo
import app.repository.BadgeWebApi
import app.repository.CampaignGameRepository
import app.repository.GoStationRepository
import app.repository.HolidayRepository
import app.repository.RewardsRepository
import app.repository.UserRepository
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.Config
import com.galmetia.network.model.GoStationClusterDao
import com.galmetia.network.model.GoStationDao
import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeScooterDao
import com.galmetia.network.remote.api.AuthServer
import com.galmetia.network.remote.api.GoServer
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object LocalDataModuleHolder
{
    //repositories and DAOs, each bound as a singleton
    val localDataModule = Kodein.Module(name = "LocalDataModule") {
        bind<AuthRepository>() with singleton {
            AuthRepository(
                instance<Config>(),
                instance<AuthServer>()
            )
        }

        // Each instance() infers its type from the constructor parameter in that position, so
        // every parameter type needs a binding.
        bind<UserRepository>() with singleton { UserRepository(instance(), instance(), instance()) }

        // GoStationRepository reads both station DAOs, so the first request for it also builds
        // AppDatabase.
        bind<GoStationRepository>() with singleton {
            GoStationRepository(
                instance<Config>(),
                instance<GoStationDao>(),
                instance<GoStationClusterDao>(),
                instance<AuthRepository>(),
                instance<GoServer>()
            )
        }

        // Built by AccountStoreProvider instead of an inline lambda, but it is still created once
        // per container.
        bind<AccountStore>() with singleton(creator = AccountStoreProvider)

        bind<HolidayRepository>() with singleton(creator = HolidayRepositoryProvider)

        bind<RewardsRepository>() with singleton {
            // Four lookups, each typed by the RewardsRepository parameter in that position.
            RewardsRepository(instance(), instance(), instance(), instance())
        }

        bind<BadgeWebApi>() with singleton(creator = BadgeWebApiProvider)

        // BadgeProvider.instance supplies the creator function here, not the BadgeProvider object
        // itself.
        bind<BadgeRepo>() with singleton(creator = BadgeProvider.instance)

        bind<CampaignGameRepository>() with singleton {
            CampaignGameRepository(
                instance<AuthRepository>(),
                instance<GoServer>()
            )
        }

        // One database for every DAO, with the 4 to 5 migration registered.
        bind<AppDatabase>() with singleton {
            // Upgrading from version 4 to 5 runs StationTypeMigration; any other upgrade with no
            // registered path makes Room drop and recreate the tables, losing cached rows.
            Room.databaseBuilder(instance<Context>(), AppDatabase::class.java, "galmetia_network.db")
                .addMigrations(StationTypeMigration(4, 5))
                .fallbackToDestructiveMigration()
                .build()
        }

        // Each DAO is taken once from the AppDatabase instance and reused for every later request.
        bind<GoStationDao>() with singleton { instance<AppDatabase>().goStationDao() }
        bind<GoStationClusterDao>() with singleton { instance<AppDatabase>().goStationClusterDao() }
        bind<AdDataDao>() with singleton { instance<AppDatabase>().adDataDao() }
        bind<BadgeDao>() with singleton { instance<AppDatabase>().BadgeDao() }
        bind<BadgeScooterDao>() with singleton { instance<AppDatabase>().badgeScooterDao() }
    }
}
