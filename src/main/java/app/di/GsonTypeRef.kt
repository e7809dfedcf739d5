package app.di

import com.google.gson.Gson

/**
 * GsonConverterProvider reads its Gson through this ref.
 */
class GsonTypeRef : v.c.a.e0<Gson>()
