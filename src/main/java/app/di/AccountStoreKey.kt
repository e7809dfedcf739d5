/*
 * Declares a Kodein type token capturing AccountStore for binding lookups.
 */
package app.di

import app.repository.AccountStore
import org.kodein.di.TypeReference

class AccountStoreKey : TypeReference<AccountStore>()
