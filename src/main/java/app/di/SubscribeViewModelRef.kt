package app.di

import com.galmetia.network.viewModel.SubscribeViewModel

/**
 * Fixes SubscribeViewModel as the type argument, kept at run time.
 */
class SubscribeViewModelRef : v.c.a.e0<SubscribeViewModel>()
