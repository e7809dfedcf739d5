/*
 * Captures AuthServer so a Kodein lookup matches that exact type.
 */
package app.di

import com.galmetia.network.remote.api.AuthServer
import org.kodein.di.TypeReference

class AuthServerTypeToken : TypeReference<AuthServer>()
