package app.di

import com.galmetia.network.viewModel.SignInViewModel
import org.kodein.di.TypeReference

/**
 * Captures SignInViewModel so Kodein lookups match that exact type.
 */
class SignInViewModelTypeToken : TypeReference<SignInViewModel>()
