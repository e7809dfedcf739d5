package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.RenreLorViewModel

/**
 * Fixes RenreLorViewModel as the type argument, kept at run time.
 */
class RenreLorViewModelRef : TypeReference<RenreLorViewModel>()
