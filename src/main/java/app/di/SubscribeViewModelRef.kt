/*
 * Captures SubscribeViewModel through superType for Kodein type-token lookups.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.SubscribeViewModel

class SubscribeViewModelRef : TypeReference<SubscribeViewModel>()
