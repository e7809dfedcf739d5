package app.di

import retrofit2.Converter

/**
 * FcmServerProvider's converter comes from here, not InterceptorRef.
 */
class InterceptorTypeRef : v.c.a.e0<Converter.Factory>()
