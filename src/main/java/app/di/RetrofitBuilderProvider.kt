/*
 * Returns a fresh, empty Retrofit.Builder on each call, and the caller sets the base URL, client
 * and factories.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein
import retrofit2.Retrofit

object RetrofitBuilderProvider : (NoArgBindingKodein<*>) -> Retrofit.Builder {
    override fun invoke(kodein: NoArgBindingKodein<*>): Retrofit.Builder =
            Retrofit.Builder()
}
