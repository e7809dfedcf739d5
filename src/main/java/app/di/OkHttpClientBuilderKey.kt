/*
 * Declares a Kodein type token capturing OkHttpClient.Builder for binding lookups.
 */
package app.di

import okhttp3.OkHttpClient
import org.kodein.di.TypeReference

class OkHttpClientBuilderKey : TypeReference<OkHttpClient.Builder>()
