package app.di

import android.content.Context

/**
 * BadgeDaoProvider opens the database with the Context from here.
 */
class ServiceContextRef : v.c.a.e0<Context>()
