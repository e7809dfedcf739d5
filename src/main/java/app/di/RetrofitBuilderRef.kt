package app.di

import retrofit2.Retrofit

/**
 * FcmServerProvider takes its builder from here and mutates it.
 */
class RetrofitBuilderRef : v.c.a.e0<Retrofit.Builder>()
