package app.di

import app.repository.BadgeWebApi

/**
 * Type is BadgeWebApi, also covered by HostRepositoryTypeRef.
 */
class HostRepositoryRef : v.c.a.e0<BadgeWebApi>()
