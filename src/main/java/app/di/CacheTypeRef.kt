package app.di

import org.kodein.di.TypeReference

/**
 * Captures t.z.b exactly as written, for lookup by its full type.
 */
class CacheTypeRef : TypeReference<t.z.b>()
