/*
 * Captures Context too; untagged lookups reach the same Context binding.
 */
package app.di

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeToken4 : TypeReference<Context>()
