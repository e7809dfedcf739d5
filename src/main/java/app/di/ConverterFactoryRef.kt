/*
 * GoServerProvider resolves the Converter.Factory it adds to Retrofit through this.
 */
package app.di

import org.kodein.di.TypeReference
import retrofit2.Converter

class ConverterFactoryRef : TypeReference<Converter.Factory>()
