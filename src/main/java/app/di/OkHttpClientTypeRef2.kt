package app.di

import org.kodein.di.TypeReference

/**
 * Second t.z token; it resolves the same untagged binding as OkHttpClientTypeRef.
 */
class OkHttpClientTypeRef2 : TypeReference<t.z>()
