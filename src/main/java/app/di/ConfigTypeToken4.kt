/*
 * Another Config token; lookups through it find the same binding.
 */
package app.di

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

class ConfigTypeToken4 : TypeReference<Config>()
