package app.di

import okhttp3.OkHttpClient

/**
 * Same type as HttpClientRef; the two are separate key classes.
 */
class OkHttpClientRef : v.c.a.e0<OkHttpClient>()
