/*
 * Redirects each outgoing request from the build-time web service base URL to the configured
 * service host's URL, then passes it down the OkHttp chain.
 */
package com.galmetia.network.remote.interceptor

import com.galmetia.network.BuildConfig
import com.galmetia.network.model.Config
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class WebServiceUrlInterceptor(val config: Config) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // Every occurrence of the base string in the URL is replaced. The original request goes
        // through unchanged when no service host is set or the rewritten string fails to parse.
        val newRequest = config.serviceHost?.let { serviceHost ->
            HttpUrl.parse(
                oldRequest.url().toString()
                    .replace(BuildConfig.WEB_SERVICE_URL, serviceHost.webServiceUrl)
            )?.let { newUrl ->
                oldRequest.newBuilder().url(newUrl).build()
            }
        } ?: oldRequest
        return chain.proceed(newRequest)
    }

    companion object {
        const val TAG = "UrlInterceptor"
    }
}
