/*
 * Declares a Kodein type token capturing WebServiceUrlInterceptor for binding lookups.
 */
package app.di

import com.galmetia.network.remote.interceptor.WebServiceUrlInterceptor
import org.kodein.di.TypeReference

class WebServiceUrlInterceptorKey : TypeReference<WebServiceUrlInterceptor>()
