/*
 * Declares a Kodein type token capturing AuthRepository for binding lookups.
 */
package app.di

import app.repository.AuthRepository
import org.kodein.di.TypeReference

class AuthRepositoryTypeKey : TypeReference<AuthRepository>()
