package app.di

import org.kodein.di.TypeReference

/**
 * Captures x.g0 as written; lookups through it match that exact type.
 */
class RetrofitTypeRef : TypeReference<retrofit2.Retrofit>()
