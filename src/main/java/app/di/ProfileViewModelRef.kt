package app.di

import com.galmetia.network.viewModel.ProfileViewModel

/**
 * Fixes ProfileViewModel, built by ProfileViewModelProvider, as the argument.
 */
class ProfileViewModelRef : v.c.a.e0<ProfileViewModel>()
