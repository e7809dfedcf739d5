package app.di

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

/**
 * Same captured type as ConfigTypeToken; AccountStoreProvider resolves Config through it.
 */
class ConfigTypeToken2 : TypeReference<Config>()
