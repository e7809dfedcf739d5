package app.di

import com.galmetia.network.viewModel.SignInViewModel

/**
 * Fixes SignInViewModel as the type argument, kept at run time.
 */
class SignInViewModelRef : v.c.a.e0<SignInViewModel>()
