package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.RenreLorViewModel
import v.c.a.e0

/**
 * The subclass fixes RenreLorViewModel as the type argument in its superclass signature.
 */
class RenreLorViewModelType: e0<RenreLorViewModel>()
