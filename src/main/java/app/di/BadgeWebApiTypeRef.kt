package app.di

import org.kodein.di.TypeReference
import app.repository.BadgeWebApi

/**
 * Same BadgeWebApi type as BadgeWebApiRef; separate key class.
 */
class BadgeWebApiTypeRef : TypeReference<BadgeWebApi>()
