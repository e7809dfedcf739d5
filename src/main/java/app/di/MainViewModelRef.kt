package app.di

import com.galmetia.network.viewModel.MainViewModel

/**
 * Fixes MainViewModel as the type argument, kept at run time.
 */
class MainViewModelRef : v.c.a.e0<MainViewModel>()
