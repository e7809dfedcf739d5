/*
 * Keeps SignInViewModel as a type argument that can be read at run time.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.viewModel.SignInViewModel

class SignInViewModelRef : TypeReference<SignInViewModel>()
