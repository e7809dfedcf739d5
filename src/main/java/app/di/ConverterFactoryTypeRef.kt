package app.di

import org.kodein.di.TypeReference

/**
 * Captures Converter.Factory, keeping its exact type for lookup.
 */
class ConverterFactoryTypeRef : TypeReference<retrofit2.Converter.Factory>()
