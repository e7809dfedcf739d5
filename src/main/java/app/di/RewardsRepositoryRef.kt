package app.di

import org.kodein.di.TypeReference
import app.repository.RewardsRepository

/**
 * Captures RewardsRepository for Kodein lookups.
 */
class RewardsRepositoryRef : TypeReference<RewardsRepository>()
