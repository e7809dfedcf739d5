package app.di

import retrofit2.Retrofit

/**
 * Stands for a built Retrofit, not the Retrofit.Builder of RetrofitBuilderRef.
 */
class RetrofitRef : v.c.a.e0<Retrofit>()
