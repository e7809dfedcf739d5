/*
 * Kodein provider that builds a Room AppDatabase from the Context resolved through ContextRef and
 * returns its AdDataDao.
 */
package app.di

import androidx.room.Room
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import android.content.Context
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.AppDatabase

/**
 * Opens AppDatabase as "galmetia_network.db"; BadgeDaoProvider and BadgeScooterDaoProvider use the
 * same name.
 */
object AdDataDaoProvider : (NoArgSimpleBindingKodein<*>) -> AdDataDao {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AdDataDao {
        val builder = Room.databaseBuilder(kodein.dkodein.Instance(typeToken(ContextRef().superType) as TypeToken<Context>, null),
                AppDatabase::class.java, "galmetia_network.db")
        // If the stored schema version has no migration, Room drops and recreates the tables, so
        // stored rows are lost.
        builder.fallbackToDestructiveMigration()
        // Each call builds a new AppDatabase object, and only its DAO is returned.
        return builder.build().adDataDao()
    }
}
