package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.MapViewModel
import v.c.a.e0

/**
 * The subclass fixes MapViewModel as the type argument in its superclass signature.
 */
class MapViewModelType : e0<MapViewModel>()
