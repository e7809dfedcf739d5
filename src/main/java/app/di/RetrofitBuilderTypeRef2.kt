package app.di

import org.kodein.di.TypeReference

/**
 * Second x.g0.b token; it resolves the same untagged binding as RetrofitBuilderTypeToken.
 */
class RetrofitBuilderTypeRef2 : TypeReference<retrofit2.Retrofit.Builder>()
