/*
 * Declares a Kodein type token capturing RewardsViewModel for binding lookups.
 */
package app.di

import com.galmetia.network.viewModel.RewardsViewModel
import org.kodein.di.TypeReference

class RewardsViewModelKey : TypeReference<RewardsViewModel>()
