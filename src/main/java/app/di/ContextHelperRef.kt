package app.di

import org.kodein.di.TypeReference
import app.net.AnalyticManager

/**
 * AnalyticManager, the type ContextHelperProvider produces, is the argument here.
 */
class ContextHelperRef : TypeReference<AnalyticManager>()
