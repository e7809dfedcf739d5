/*
 * Wraps the Gson resolved through GsonTypeRef in a GsonConverterFactory, so Retrofit bodies are
 * converted with that Gson's settings.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.TT as typeToken
import org.kodein.di.TypeToken
import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory

object GsonConverterProvider : (NoArgBindingKodein<*>) -> GsonConverterFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): GsonConverterFactory =
            GsonConverterFactory.create(kodein.dkodein.Instance(typeToken(GsonTypeRef().superType) as TypeToken<Gson>, null))
}
