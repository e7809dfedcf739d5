package app.di

import app.repository.BadgeRepo

/**
 * Same type as BadgeRepositoryTypeRef; BadgeViewModelProvider reads the other.
 */
class BadgeRepositoryRef : v.c.a.e0<BadgeRepo>()
