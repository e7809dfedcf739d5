package app.di

import app.net.AnalyticManager

/**
 * AnalyticManager, the type ContextHelperProvider produces, is the argument here.
 */
class ContextHelperRef : v.c.a.e0<AnalyticManager>()
