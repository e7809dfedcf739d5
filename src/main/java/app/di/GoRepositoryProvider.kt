package app.di

import app.repository.AuthRepository
import app.repository.HolidayRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.GoServer

/**
 * Resolves Config, AuthRepository and GoServer in HolidayRepository's constructor order.
 */
object GoRepositoryProvider : (v.c.a.o0.n_2<out Any>) -> HolidayRepository {
    /**
     * Casts are unchecked; a mismatched binding fails with ClassCastException on construction.
     */
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): HolidayRepository =
            HolidayRepository(kodein.b().a(v.c.a.j0.a(ConfigKey().a), null) as Config,
                    kodein.b().a(v.c.a.j0.a(AuthRepositoryTypeKey().a), null) as AuthRepository,
                    kodein.b().a(v.c.a.j0.a(GoServerKey().a), null) as GoServer)
}
