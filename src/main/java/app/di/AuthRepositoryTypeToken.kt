package app.di

import app.repository.AuthRepository
import org.kodein.di.TypeReference

/**
 * Captures AuthRepository; AccountStoreProvider resolves AccountStore's AuthRepository argument
 * through it.
 */
class AuthRepositoryTypeToken : TypeReference<AuthRepository>()
