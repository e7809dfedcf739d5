/*
 * Captures GoServer, giving Kodein the exact type for lookups.
 */
package app.di

import com.galmetia.network.remote.api.GoServer
import org.kodein.di.TypeReference

class GoServerTypeToken : TypeReference<GoServer>()
