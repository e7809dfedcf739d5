/*
 * NotificationProvider gets the NotificationManager from the Context resolved through this.
 */
package app.di

import org.kodein.di.TypeReference
import android.content.Context

class ApplicationContextRef : TypeReference<Context>()
