/*
 * Captures ProfileViewModel for exact-type Kodein lookups through superType.
 */
package app.di

import com.galmetia.network.viewModel.ProfileViewModel
import org.kodein.di.TypeReference

class ProfileViewModelTypeToken : TypeReference<ProfileViewModel>()
