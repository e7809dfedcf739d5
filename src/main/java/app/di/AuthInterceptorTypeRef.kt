package app.di

import org.kodein.di.TypeReference

/**
 * Captures x.m0.a.a as written; its lookup matches that exact type.
 */
class AuthInterceptorTypeRef : TypeReference<retrofit2.converter.gson.GsonConverterFactory>()
