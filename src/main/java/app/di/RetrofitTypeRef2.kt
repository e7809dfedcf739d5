package app.di

import org.kodein.di.TypeReference

/**
 * Second Retrofit token; untagged lookups reach the same binding as RetrofitTypeRef.
 */
class RetrofitTypeRef2 : TypeReference<retrofit2.Retrofit>()
