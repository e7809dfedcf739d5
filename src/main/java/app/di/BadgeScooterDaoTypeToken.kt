package app.di

import com.galmetia.network.model.badge2.BadgeScooterDao
import org.kodein.di.TypeReference

/**
 * Captures BadgeScooterDao, which BadgeRepo receives from the module.
 */
class BadgeScooterDaoTypeToken : TypeReference<BadgeScooterDao>()
