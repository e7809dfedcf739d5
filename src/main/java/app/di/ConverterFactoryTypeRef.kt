package app.di

import org.kodein.di.TypeReference

/**
 * Captures x.l.a as written, keeping its exact type for lookup.
 */
class ConverterFactoryTypeRef : TypeReference<retrofit2.Converter.Factory>()
