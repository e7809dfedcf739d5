package app.di

import com.galmetia.network.remote.api.GoServer
import org.kodein.di.TypeReference

/**
 * Second GoServer token; AccountStoreProvider resolves AccountStore's GoServer argument through it.
 */
class GoServerTypeToken2 : TypeReference<GoServer>()
