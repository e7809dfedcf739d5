/*
 * Captures Context; LocationServiceProvider's fused-client lookup uses this token.
 */
package app.di

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeToken3 : TypeReference<Context>()
