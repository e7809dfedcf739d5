package app.di

import android.content.Context
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.badge2.BadgeDao

/**
 * Same database name as AdDataDaoProvider, so both DAOs share one file.
 */
object BadgeDaoProvider : (v.c.a.o0.n_2<out Any>) -> BadgeDao {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): BadgeDao {
        // Context comes from ServiceContextRef, unlike AdDataDaoProvider's ContextRef.
        val builder = n.u.n_2.a(kodein.b().a(v.c.a.j0.a(ServiceContextRef().a), null) as Context,
                AppDatabase::class.java, "galmetia_network.db")
        builder.b()
        return (builder.a() as AppDatabase).BadgeDao()
    }
}
