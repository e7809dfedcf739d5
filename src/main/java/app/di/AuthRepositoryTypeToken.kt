package app.di

import app.repository.AuthRepository
import org.kodein.di.TypeReference

/**
 * Captures AuthRepository; RepositoryProvider resolves AccountStore's AuthRepository argument
 * through it.
 */
class AuthRepositoryTypeToken : TypeReference<AuthRepository>()
