package app.di

import com.galmetia.network.model.badge2.BadgeDao
import org.kodein.di.TypeReference

/**
 * Captures BadgeDao, matching the binding taken from AppDatabase's BadgeDao().
 */
class BadgeDaoTypeToken2 : TypeReference<BadgeDao>()
