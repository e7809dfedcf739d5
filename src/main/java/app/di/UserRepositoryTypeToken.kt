package app.di

import app.repository.UserRepository
import org.kodein.di.TypeReference

/**
 * Captures UserRepository; SubscribeViewModelProvider resolves its argument through it.
 */
class UserRepositoryTypeToken : TypeReference<UserRepository>()
