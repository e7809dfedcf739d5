/*
 * Kodein type token that carries RewardsViewModel as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import com.galmetia.network.viewModel.RewardsViewModel
import org.kodein.di.TypeReference

class RewardsViewModelType: TypeReference<RewardsViewModel>()
