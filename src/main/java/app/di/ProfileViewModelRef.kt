/*
 * Keeps ProfileViewModel as a run-time type argument for Kodein lookups.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.ProfileViewModel

class ProfileViewModelRef : TypeReference<ProfileViewModel>()
