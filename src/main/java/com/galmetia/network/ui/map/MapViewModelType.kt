/*
 * Kodein type token that carries MapViewModel as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.MapViewModel
import org.kodein.di.TypeReference

class MapViewModelType : TypeReference<MapViewModel>()
