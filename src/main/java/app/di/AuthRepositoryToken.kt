/*
 * Captures AuthRepository, giving Kodein the exact type for lookups.
 */
package app.di

import app.repository.AuthRepository
import org.kodein.di.TypeReference

class AuthRepositoryToken : TypeReference<AuthRepository>()
