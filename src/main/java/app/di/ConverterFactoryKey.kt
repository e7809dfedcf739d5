package app.di

import org.kodein.di.TypeReference
import retrofit2.Converter

/**
 * FcmServerProvider's converter comes from here, not ConverterFactoryRef.
 */
class ConverterFactoryKey : TypeReference<Converter.Factory>()
