package app.di

import app.repository.RewardsRepository

/**
 * The type argument is RewardsRepository, not UserRepository.
 */
class UserRepositoryRef : v.c.a.e0<RewardsRepository>()
