/*
 * NotificationProvider resolves the Context it passes straight to NotificationHelper through this.
 */
package app.di

import org.kodein.di.TypeReference
import android.content.Context

class AppContextRef : TypeReference<Context>()
