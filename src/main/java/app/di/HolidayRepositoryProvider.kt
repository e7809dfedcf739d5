/*
 * Builds a HolidayRepository from three Kodein lookups with no tag, in constructor order: Config,
 * AuthRepository and the GoServer Retrofit API.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import app.repository.AuthRepository
import app.repository.HolidayRepository
import com.galmetia.network.model.Config
import com.galmetia.network.remote.api.GoServer

object HolidayRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> HolidayRepository {
    /**
     * Arguments resolve left to right, and a missing binding for any of the three keys makes
     * Kodein throw before the repository is constructed.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): HolidayRepository =
            HolidayRepository(kodein.dkodein.Instance(typeToken(ConfigKey().superType) as TypeToken<Config>, null),
                    kodein.dkodein.Instance(typeToken(AuthRepositoryTypeKey().superType) as TypeToken<AuthRepository>, null),
                    kodein.dkodein.Instance(typeToken(GoServerKey().superType) as TypeToken<GoServer>, null))
}
