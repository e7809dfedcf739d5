package app.di

import com.google.gson.Gson

/**
 * Same type as GsonTypeRef; the two are distinct key classes.
 */
class GsonRef : v.c.a.e0<Gson>()
