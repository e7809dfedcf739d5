/*
 * Declares a Kodein type token capturing BadgeViewModel for binding lookups.
 */
package app.di

import com.galmetia.network.viewModel.BadgeViewModel
import org.kodein.di.TypeReference

class BadgeViewModelKey : TypeReference<BadgeViewModel>()
