/*
 * Declares a Kodein type token capturing Retrofit.Builder for binding lookups.
 */
package app.di

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitBuilderKey : TypeReference<Retrofit.Builder>()
