package app.di

import android.content.Context

/**
 * NotificationProvider reads NotificationManager from this Context via getSystemService.
 */
class ApplicationContextRef : v.c.a.e0<Context>()
