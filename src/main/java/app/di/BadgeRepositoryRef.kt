/*
 * Subclassing TypeReference keeps BadgeRepo readable at run time through superType.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.BadgeRepo

class BadgeRepositoryRef : TypeReference<BadgeRepo>()
