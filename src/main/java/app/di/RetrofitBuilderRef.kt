/*
 * FcmServerProvider gets the Retrofit.Builder it configures through this reference.
 */
package app.di

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitBuilderRef : TypeReference<Retrofit.Builder>()
