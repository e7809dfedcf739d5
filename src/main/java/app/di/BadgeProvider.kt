/*
 * Assembles a BadgeRepo from four container bindings: Config, BadgeWebApi, BadgeDao and
 * BadgeScooterDao.
 */
package app.di

import app.repository.BadgeRepo
import app.repository.BadgeWebApi
import com.galmetia.network.model.Config
import com.galmetia.network.model.badge2.BadgeDao
import com.galmetia.network.model.badge2.BadgeScooterDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal class BadgeProvider : Function1<NoArgSimpleBindingKodein<*>, BadgeRepo> {
    /**
     * Each dependency is resolved when this method runs. The container must hold bindings for all
     * four types, or resolution fails when BadgeRepo is first requested.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BadgeRepo {
        return BadgeRepo(
            config = kodein.instance<Config>(),
            webApi = kodein.instance<BadgeWebApi>(),
            badgeDao = kodein.instance<BadgeDao>(),
            badgeScooterDao = kodein.instance<BadgeScooterDao>()
        )
    }

    companion object {
        val instance = BadgeProvider()
    }
}
