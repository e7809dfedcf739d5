/*
 * Builds a Room AppDatabase from the Context bound under WorkerContextRef and returns its
 * BadgeScooterDao.
 */
package app.di

import androidx.room.Room
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import android.content.Context
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.badge2.BadgeScooterDao

/**
 * Third provider opening "galmetia_network.db"; keep the name in step with the others.
 */
object BadgeScooterDaoProvider : (NoArgSimpleBindingKodein<*>) -> BadgeScooterDao {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BadgeScooterDao {
        val builder = Room.databaseBuilder(kodein.dkodein.Instance(typeToken(WorkerContextRef().superType) as TypeToken<Context>, null),
                AppDatabase::class.java, "galmetia_network.db")
        // If the stored schema version has no migration path, Room deletes the data and recreates
        // the tables.
        builder.fallbackToDestructiveMigration()
        // Every call builds a new AppDatabase object.
        return builder.build().badgeScooterDao()
    }
}
