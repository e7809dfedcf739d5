package app.di

import org.kodein.di.TypeReference

/**
 * Second x.g0 token; untagged lookups reach the same binding as RetrofitTypeRef.
 */
class RetrofitTypeRef2 : TypeReference<retrofit2.Retrofit>()
