/*
 * Declares a Kodein type token capturing FcmServer for binding lookups.
 */
package app.di

import com.galmetia.network.remote.api.FcmServer
import org.kodein.di.TypeReference

class FcmServerKey : TypeReference<FcmServer>()
