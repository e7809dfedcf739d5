package app.di

import org.kodein.di.TypeReference

/**
 * Captures OkHttpClient.Builder exactly as written, for lookup by its full type.
 */
class OkHttpClientBuilderTypeRef : TypeReference<okhttp3.OkHttpClient.Builder>()
