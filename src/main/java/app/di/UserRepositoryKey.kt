/*
 * Declares a Kodein type token capturing UserRepository for binding lookups.
 */
package app.di

import app.repository.UserRepository
import org.kodein.di.TypeReference

class UserRepositoryKey : TypeReference<UserRepository>()
