/*
 * Declares a Kodein type token capturing BrowserViewModel for binding lookups.
 */
package app.di

import com.galmetia.network.viewModel.BrowserViewModel
import org.kodein.di.TypeReference

class BrowserViewModelKey : TypeReference<BrowserViewModel>()
