package app.di

import org.kodein.di.TypeReference

/**
 * Captures Retrofit; lookups through it match that exact type.
 */
class RetrofitTypeRef : TypeReference<retrofit2.Retrofit>()
