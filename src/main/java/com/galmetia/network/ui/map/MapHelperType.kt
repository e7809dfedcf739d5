package com.galmetia.network.ui.map

import app.net.GnLocationManager
import v.c.a.e0

/**
 * The subclass fixes GnLocationManager as the type argument in its superclass signature.
 */
class MapHelperType : e0<GnLocationManager>()
