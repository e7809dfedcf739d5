package app.di

import retrofit2.Converter

/**
 * The type is Converter.Factory; GoServerProvider passes it to addConverterFactory.
 */
class InterceptorRef : v.c.a.e0<Converter.Factory>()
