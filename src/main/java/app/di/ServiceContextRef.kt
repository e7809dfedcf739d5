/*
 * BadgeDaoProvider resolves the Context for building AppDatabase through this reference.
 */
package app.di

import org.kodein.di.TypeReference
import android.content.Context

class ServiceContextRef : TypeReference<Context>()
