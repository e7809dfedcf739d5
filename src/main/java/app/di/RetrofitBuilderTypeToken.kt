package app.di

import org.kodein.di.TypeReference

/**
 * Captures Retrofit.Builder, so its lookup matches that exact type.
 */
class RetrofitBuilderTypeToken : TypeReference<retrofit2.Retrofit.Builder>()
