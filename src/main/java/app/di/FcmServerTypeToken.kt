/*
 * Captures FcmServer so Kodein lookups match that exact type.
 */
package app.di

import com.galmetia.network.remote.api.FcmServer
import org.kodein.di.TypeReference

class FcmServerTypeToken : TypeReference<FcmServer>()
