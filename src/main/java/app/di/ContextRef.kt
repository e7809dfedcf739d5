package app.di

import android.content.Context

/**
 * One of six Context refs; each subclass is its own class.
 */
class ContextRef : v.c.a.e0<Context>()
