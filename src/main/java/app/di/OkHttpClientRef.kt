/*
 * Captures OkHttpClient as a type argument that can be read through superType.
 */
package app.di

import org.kodein.di.TypeReference
import okhttp3.OkHttpClient

class OkHttpClientRef : TypeReference<OkHttpClient>()
