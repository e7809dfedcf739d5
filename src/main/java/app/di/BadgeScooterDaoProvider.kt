package app.di

import android.content.Context
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.badge2.BadgeScooterDao

/**
 * Third provider opening "galmetia_network.db"; keep the name in step with the others.
 */
object BadgeScooterDaoProvider : (v.c.a.o0.n_2<out Any>) -> BadgeScooterDao {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): BadgeScooterDao {
        // Context comes from WorkerContextRef; all three DAO providers use different Context refs.
        val builder = n.u.n_2.a(kodein.b().a(v.c.a.j0.a(WorkerContextRef().a), null) as Context,
                AppDatabase::class.java, "galmetia_network.db")
        builder.b()
        return (builder.a() as AppDatabase).badgeScooterDao()
    }
}
