/*
 * Builds a WebServiceUrlInterceptor from the container's Config binding.
 */
package app.di

import com.galmetia.network.model.Config
import com.galmetia.network.remote.interceptor.WebServiceUrlInterceptor
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * The private constructor means the companion's instance is the only object of this creator that
 * can exist.
 */
internal class WebServiceUrlInterceptorProvider private constructor() :
    Function1<NoArgSimpleBindingKodein<*>, WebServiceUrlInterceptor> {

    override fun invoke(kodein: NoArgSimpleBindingKodein<*>) = WebServiceUrlInterceptor(
        config = kodein.instance<Config>()
    )

    companion object {
        val instance =
            WebServiceUrlInterceptorProvider()
    }
}
