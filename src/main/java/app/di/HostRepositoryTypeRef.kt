package app.di

import app.repository.BadgeWebApi

/**
 * Same BadgeWebApi type as HostRepositoryRef; separate key class.
 */
class HostRepositoryTypeRef : v.c.a.e0<BadgeWebApi>()
