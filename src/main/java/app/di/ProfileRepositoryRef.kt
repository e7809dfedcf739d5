/*
 * Captures UserRepository, and ProfileViewModelProvider resolves its single argument through it.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.UserRepository

class ProfileRepositoryRef : TypeReference<UserRepository>()
