package com.galmetia.network.ui.map

import android.hardware.SensorManager
import v.c.a.e0

/**
 * The subclass fixes SensorManager as the type argument in its superclass signature.
 */
class SensorManagerType : e0<SensorManager>()
