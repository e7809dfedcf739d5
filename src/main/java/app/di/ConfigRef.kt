/*
 * Captures Config as a run-time type through TypeReference's superType.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.model.Config

class ConfigRef : TypeReference<Config>()
