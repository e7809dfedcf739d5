/*
 * Captures Retrofit itself, not its builder, as a run-time type argument.
 */
package app.di

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitRef : TypeReference<Retrofit>()
