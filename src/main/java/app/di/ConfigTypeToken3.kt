/*
 * Captures Config as well, so untagged lookups reach the same binding.
 */
package app.di

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

class ConfigTypeToken3 : TypeReference<Config>()
