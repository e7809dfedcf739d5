package app.di

import org.kodein.di.TypeReference
import app.net.AnalyticManager

/**
 * AnalyticManager, the type AnalyticManagerProvider produces, is the argument here.
 */
class AnalyticManagerRef : TypeReference<AnalyticManager>()
