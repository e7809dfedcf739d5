package app.di

import org.kodein.di.TypeReference

/**
 * Second OkHttpClient token; it resolves the same untagged binding as OkHttpClientTypeRef.
 */
class OkHttpClientTypeRef2 : TypeReference<okhttp3.OkHttpClient>()
