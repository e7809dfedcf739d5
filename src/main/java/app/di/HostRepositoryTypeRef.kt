package app.di

import org.kodein.di.TypeReference
import app.repository.BadgeWebApi

/**
 * Same BadgeWebApi type as HostRepositoryRef; separate key class.
 */
class HostRepositoryTypeRef : TypeReference<BadgeWebApi>()
