package app.di

import org.kodein.di.TypeReference

/**
 * Captures GsonConverterFactory; its lookup matches that exact type.
 */
class AuthInterceptorTypeRef : TypeReference<retrofit2.converter.gson.GsonConverterFactory>()
