/*
 * Captures MainViewModel so Kodein lookups match that exact type.
 */
package app.di

import com.galmetia.network.viewModel.MainViewModel
import org.kodein.di.TypeReference

class MainViewModelTypeToken : TypeReference<MainViewModel>()
