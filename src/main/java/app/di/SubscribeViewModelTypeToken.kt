package app.di

import com.galmetia.network.viewModel.SubscribeViewModel
import org.kodein.di.TypeReference

/**
 * Captures SubscribeViewModel, giving Kodein the exact type for lookups.
 */
class SubscribeViewModelTypeToken : TypeReference<SubscribeViewModel>()
