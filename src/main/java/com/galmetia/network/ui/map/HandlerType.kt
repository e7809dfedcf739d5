package com.galmetia.network.ui.map

import app.sensor.azimuth.AzimuthProvider
import v.c.a.e0

/**
 * The subclass fixes AzimuthProvider as the type argument in its superclass signature.
 */
class HandlerType : e0<AzimuthProvider>()
