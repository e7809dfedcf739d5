/*
 * Builds an FcmRegistration from three Kodein lookups with no tag, passed in constructor order:
 * the AuthRepository, the Config and the FcmServer API.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.notification.FcmRegistration
import app.repository.AuthRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.FcmServer

object FcmRegistrationProvider : (NoArgSimpleBindingKodein<*>) -> FcmRegistration {
    /**
     * Each lookup turns a type reference's superType into a Kodein TypeToken, and the instance
     * bound to that type becomes the matching argument.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): FcmRegistration =
            FcmRegistration(kodein.dkodein.Instance(typeToken(AuthRepositoryKey().superType) as TypeToken<AuthRepository>, null),
                    kodein.dkodein.Instance(typeToken(ConfigTypeKey().superType) as TypeToken<Config>, null),
                    kodein.dkodein.Instance(typeToken(FcmServerKey().superType) as TypeToken<FcmServer>, null))
}
