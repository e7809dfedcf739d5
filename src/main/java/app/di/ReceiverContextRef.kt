package app.di

import org.kodein.di.TypeReference
import android.content.Context

/**
 * AnalyticManagerProvider builds AnalyticManager with this Context.
 */
class ReceiverContextRef : TypeReference<Context>()
