package app.di

import org.kodein.di.TypeReference
import android.content.Context

/**
 * ContextHelperProvider builds AnalyticManager with this Context.
 */
class ReceiverContextRef : TypeReference<Context>()
