package app.di

import org.kodein.di.TypeReference

/**
 * Captures x.g0.b as written, so its lookup matches that exact type.
 */
class RetrofitBuilderTypeToken : TypeReference<retrofit2.Retrofit.Builder>()
