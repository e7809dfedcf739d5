/*
 * Declares a Kodein type token capturing Config for binding lookups.
 */
package app.di

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

class ConfigTypeKey : TypeReference<Config>()
