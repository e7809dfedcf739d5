package app.di

import android.content.Context

/**
 * ContextHelperProvider builds AnalyticManager with this Context.
 */
class ReceiverContextRef : v.c.a.e0<Context>()
