package app.di

import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes a different receiver type than most providers here.
 */
object GsonConverterProvider : (v.c.a.o0.l<out Any>) -> GsonConverterFactory {
    /**
     * The converter follows whatever settings the GsonTypeRef binding's Gson has.
     */
    override fun invoke(kodein: v.c.a.o0.l<out Any>): GsonConverterFactory =
            GsonConverterFactory.create(kodein.b().a(v.c.a.j0.a(GsonTypeRef().a), null) as Gson)
}
