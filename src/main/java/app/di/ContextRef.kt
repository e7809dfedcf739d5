/*
 * AdDataDaoProvider resolves the Context for its Room database builder through this.
 */
package app.di

import org.kodein.di.TypeReference
import android.content.Context

class ContextRef : TypeReference<Context>()
