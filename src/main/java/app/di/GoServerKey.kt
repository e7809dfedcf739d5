/*
 * Declares a Kodein type token capturing GoServer for binding lookups.
 */
package app.di

import com.galmetia.network.remote.api.GoServer
import org.kodein.di.TypeReference

class GoServerKey : TypeReference<GoServer>()
