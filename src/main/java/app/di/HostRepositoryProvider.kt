package app.di

import app.repository.AuthRepository
import app.repository.BadgeWebApi
import com.galmetia.network.remote.api.GoServer

/**
 * Builds BadgeWebApi from AuthRepository and GoServer, in that argument order.
 */
object HostRepositoryProvider : (v.c.a.o0.n_2<out Any>) -> BadgeWebApi {
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): BadgeWebApi =
            BadgeWebApi(kodein.b().a(v.c.a.j0.a(DataRepositoryRef().a), null) as AuthRepository,
                    kodein.b().a(v.c.a.j0.a(GoServerRef().a), null) as GoServer)
}
