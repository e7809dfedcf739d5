package app.di

import android.content.Context
import com.galmetia.network.model.AdDataDao
import com.galmetia.network.model.AppDatabase

/**
 * Opens AppDatabase as "galmetia_network.db"; BadgeDaoProvider and BadgeScooterDaoProvider use the
 * same name.
 */
object AdDataDaoProvider : (v.c.a.o0.n_2<out Any>) -> AdDataDao {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): AdDataDao {
        // Renaming the file here alone would split data across two databases.
        val builder = n.u.n_2.a(kodein.b().a(v.c.a.j0.a(ContextRef().a), null) as Context,
                AppDatabase::class.java, "galmetia_network.db")
        builder.b()
        return (builder.a() as AppDatabase).adDataDao()
    }
}
