package app.di

import com.galmetia.network.viewModel.MapViewModel

/**
 * Fixes MapViewModel, built by MapViewModelProvider, as the argument.
 */
class MapViewModelRef : v.c.a.e0<MapViewModel>()
