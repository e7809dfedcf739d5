package app.di

import android.content.Context

/**
 * BadgeScooterDaoProvider opens the database with this Context.
 */
class WorkerContextRef : v.c.a.e0<Context>()
