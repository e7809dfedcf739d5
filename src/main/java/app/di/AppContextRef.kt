package app.di

import android.content.Context

/**
 * NotificationProvider takes the Context handed to NotificationHelper from here.
 */
class AppContextRef : v.c.a.e0<Context>()
