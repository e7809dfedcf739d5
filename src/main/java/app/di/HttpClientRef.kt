package app.di

import okhttp3.OkHttpClient

/**
 * FcmServerProvider's OkHttpClient comes from here, not OkHttpClientRef.
 */
class HttpClientRef : v.c.a.e0<OkHttpClient>()
