package app.di

import okhttp3.OkHttpClient

/**
 * A fresh, unconfigured Builder per call; nothing is shared between callers.
 */
object OkHttpClientBuilderProvider : (v.c.a.o0.l<out Any>) -> OkHttpClient.Builder {
    override fun invoke(kodein: v.c.a.o0.l<out Any>): OkHttpClient.Builder =
            OkHttpClient.Builder()
}
