/*
 * BadgeViewModelProvider resolves the BadgeRepo for BadgeViewModel through this reference.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.BadgeRepo

class BadgeRepositoryTypeRef : TypeReference<BadgeRepo>()
