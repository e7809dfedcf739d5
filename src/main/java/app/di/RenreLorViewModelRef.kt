package app.di

import com.galmetia.network.viewModel.RenreLorViewModel

/**
 * Fixes RenreLorViewModel as the type argument, kept at run time.
 */
class RenreLorViewModelRef : v.c.a.e0<RenreLorViewModel>()
