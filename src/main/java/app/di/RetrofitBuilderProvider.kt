package app.di

import retrofit2.Retrofit

/**
 * Returns a new Builder on each call, so callers may mutate it.
 */
object RetrofitBuilderProvider : (v.c.a.o0.l<out Any>) -> Retrofit.Builder {
    /**
     * The builder has no base URL; build() throws until one is set.
     */
    override fun invoke(kodein: v.c.a.o0.l<out Any>): Retrofit.Builder =
            Retrofit.Builder()
}
