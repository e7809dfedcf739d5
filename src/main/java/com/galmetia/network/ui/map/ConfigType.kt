/*
 * Kodein type token that carries Config as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import com.galmetia.network.model.Config
import org.kodein.di.TypeReference

class ConfigType : TypeReference<Config>()
