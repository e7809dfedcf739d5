package app.di

import app.repository.BadgeRepo

/**
 * BadgeViewModelProvider resolves its BadgeRepo through this ref.
 */
class BadgeRepositoryTypeRef : v.c.a.e0<BadgeRepo>()
