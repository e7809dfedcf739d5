package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.RewardsViewModel
import v.c.a.e0

/**
 * The subclass fixes RewardsViewModel as the type argument in its superclass signature.
 */
class RewardsViewModelType: e0<RewardsViewModel>()
