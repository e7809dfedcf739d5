package app.di

import app.repository.AuthRepository

/**
 * Type is AuthRepository; HostRepositoryProvider resolves its first argument through this.
 */
class DataRepositoryRef : v.c.a.e0<AuthRepository>()
