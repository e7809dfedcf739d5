package app.di

import org.kodein.di.TypeReference

/**
 * Captures t.z as written; lookups through it match exactly that type.
 */
class OkHttpClientTypeRef : TypeReference<t.z>()
