/*
 * Declares a Kodein type token capturing Android Context for binding lookups.
 */
package app.di

import android.content.Context
import org.kodein.di.TypeReference

class ContextKey : TypeReference<Context>()
