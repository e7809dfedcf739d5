package app.di

import org.kodein.di.TypeReference

/**
 * Captures OkHttpClient as written; lookups through it match exactly that type.
 */
class OkHttpClientTypeRef : TypeReference<okhttp3.OkHttpClient>()
