/*
 * Captures MainViewModel as a type argument kept at run time.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.MainViewModel

class MainViewModelRef : TypeReference<MainViewModel>()
