/*
 * Builds the Room database in the shared database file from the bound Context and returns its
 * station cluster DAO. Each call of the lambda builds a new database instance, and an upgrade with
 * no migration path recreates the schema, dropping stored data.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.GoStationClusterDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

val StationClusterDaoProvider: NoArgSimpleBindingKodein<Any>.() -> GoStationClusterDao = {
    Room
        .databaseBuilder(instance<Context>(), AppDatabase::class.java, "galmetia_network.db")
        .fallbackToDestructiveMigration()
        .build()
        .goStationClusterDao()
}
