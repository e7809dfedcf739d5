package app.di

import com.galmetia.network.remote.interceptor.WebServiceUrlInterceptor
import org.kodein.di.TypeReference

/**
 * Captures WebServiceUrlInterceptor so Kodein lookups match that exact type.
 */
class WebServiceUrlInterceptorTypeToken : TypeReference<WebServiceUrlInterceptor>()
