package app.di

import app.notification.FcmRegistration
import app.repository.AuthRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.FcmServer

/**
 * Builds FcmRegistration from three bindings, passed in constructor parameter order.
 */
object FcmModelProvider : (v.c.a.o0.n_2<out Any>) -> FcmRegistration {
    /**
     * Each result is cast unchecked; a binding of another type throws ClassCastException here.
     */
    override fun invoke(kodein: v.c.a.o0.n_2<out Any>): FcmRegistration =
            FcmRegistration(kodein.b().a(v.c.a.j0.a(AuthRepositoryKey().a), null) as AuthRepository,
                    kodein.b().a(v.c.a.j0.a(ConfigTypeKey().a), null) as Config,
                    kodein.b().a(v.c.a.j0.a(FcmServerKey().a), null) as FcmServer)
}
