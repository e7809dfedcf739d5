package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.RenreLorViewModel
import org.kodein.di.TypeReference

/**
 * The subclass fixes RenreLorViewModel as the type argument in its superclass signature.
 */
class RenreLorViewModelType: TypeReference<RenreLorViewModel>()
