package app.di

import org.kodein.di.TypeReference

/**
 * Second Retrofit.Builder token; it resolves the same untagged binding as RetrofitBuilderTypeToken.
 */
class RetrofitBuilderTypeRef2 : TypeReference<retrofit2.Retrofit.Builder>()
