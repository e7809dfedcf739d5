/*
 * Builds the Room database in the same file from the bound Context and returns its station DAO,
 * registering StationTypeMigration(4, 5). Upgrades with no registered migration path recreate the
 * schema and lose stored data.
 */
package app.di

import androidx.room.Room
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.GoStationDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

val StationDaoProvider: NoArgSimpleBindingKodein<Any>.() -> GoStationDao = {
    Room
        .databaseBuilder(instance(), AppDatabase::class.java, "galmetia_network.db")
        .addMigrations(StationTypeMigration(4, 5))
        .fallbackToDestructiveMigration()
        .build().goStationDao()
}
