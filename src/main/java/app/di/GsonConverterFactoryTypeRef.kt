package app.di

import org.kodein.di.TypeReference

/**
 * Captures GsonConverterFactory; its lookup matches that exact type.
 */
class GsonConverterFactoryTypeRef : TypeReference<retrofit2.converter.gson.GsonConverterFactory>()
