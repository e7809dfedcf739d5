/*
 * The superType of this subclass yields MapViewModel for Kodein type lookups.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.MapViewModel

class MapViewModelRef : TypeReference<MapViewModel>()
