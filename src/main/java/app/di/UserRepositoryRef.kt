package app.di

import org.kodein.di.TypeReference
import app.repository.RewardsRepository

/**
 * The type argument is RewardsRepository, not UserRepository.
 */
class UserRepositoryRef : TypeReference<RewardsRepository>()
