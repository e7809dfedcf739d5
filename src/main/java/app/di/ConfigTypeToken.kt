/*
 * Captures Config; SignInViewModelProvider resolves its Config argument through it.
 */
package app.di

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

class ConfigTypeToken : TypeReference<Config>()
