package app.di

import org.kodein.di.TypeReference
import app.repository.AuthRepository

/**
 * Type is AuthRepository; BadgeWebApiProvider resolves its first argument through this.
 */
class AuthRepositoryRef : TypeReference<AuthRepository>()
