/*
 * Config type reference, whose superType yields Config for Kodein TypeToken lookups.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.model.Config

class ConfigTypeRef : TypeReference<Config>()
