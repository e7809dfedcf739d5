/*
 * FcmServerProvider resolves the OkHttpClient for its Retrofit instance through this.
 */
package app.di

import org.kodein.di.TypeReference
import okhttp3.OkHttpClient

class HttpClientRef : TypeReference<OkHttpClient>()
