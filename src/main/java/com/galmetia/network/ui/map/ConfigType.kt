package com.galmetia.network.ui.map

import com.galmetia.network.model.Config
import v.c.a.e0

/**
 * The subclass fixes Config as the type argument in its superclass signature.
 */
class ConfigType : e0<Config>()
