/*
 * Captures MapViewModel, giving Kodein the exact type for lookups.
 */
package app.di

import com.galmetia.network.viewModel.MapViewModel
import org.kodein.di.TypeReference

class MapViewModelTypeToken : TypeReference<MapViewModel>()
