/*
 * Builds a Room AppDatabase from the Context bound under ServiceContextRef and returns its
 * BadgeDao.
 */
package app.di

import androidx.room.Room
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import android.content.Context
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.badge2.BadgeDao

object BadgeDaoProvider : (NoArgSimpleBindingKodein<*>) -> BadgeDao {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BadgeDao {
        val builder = Room.databaseBuilder(kodein.dkodein.Instance(typeToken(ServiceContextRef().superType) as TypeToken<Context>, null),
                AppDatabase::class.java, "galmetia_network.db")
        // When a migration is missing, Room wipes and recreates the schema instead of throwing
        // when the database opens.
        builder.fallbackToDestructiveMigration()
        return builder.build().BadgeDao()
    }
}
