package app.di

import app.repository.UserRepository
import org.kodein.di.TypeReference

/**
 * Captures UserRepository; SignInViewModelProvider resolves UserRepository through this token.
 */
class UserRepositoryTypeToken2 : TypeReference<UserRepository>()
