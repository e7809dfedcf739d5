package app.di

import org.kodein.di.TypeReference
import app.repository.BadgeWebApi

/**
 * Type is BadgeWebApi, also covered by BadgeWebApiTypeRef.
 */
class BadgeWebApiRef : TypeReference<BadgeWebApi>()
