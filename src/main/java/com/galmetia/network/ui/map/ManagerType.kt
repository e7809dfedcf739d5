package com.galmetia.network.ui.map

import app.net.AnalyticManager
import v.c.a.e0

/**
 * The subclass fixes AnalyticManager as the type argument in its superclass signature.
 */
class ManagerType : e0<AnalyticManager>()
