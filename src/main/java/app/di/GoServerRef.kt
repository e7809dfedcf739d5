package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.remote.api.GoServer

/**
 * BadgeWebApiProvider resolves the GoServer for BadgeWebApi through this ref.
 */
class GoServerRef : TypeReference<GoServer>()
