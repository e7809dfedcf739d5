/*
 * Forwards analytic events and screen views to Firebase Analytics and logs each one at debug level
 * first. sendEvent turns an AnalyticEvent into an event name plus an optional one-entry Bundle.
 * trackScreen sets the current screen, then sends a page-landing event built from the same screen
 * name.
 */
package app.net

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.log.NetLog
import com.galmetia.network.model.AnalyticEvent
import com.galmetia.network.model.EventOnly
import com.galmetia.network.model.PageLandingEvent
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticManager(val context: Context) {
    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun sendEvent(analyticEvent: AnalyticEvent) {
        val event = analyticEvent.event
        // EventOnly events are logged with a null bundle. All other events carry their name and
        // value as a single string parameter.
        val isEventOnly = analyticEvent is EventOnly
        var bundle: Bundle? = null
        if (isEventOnly) {
            bundle = null
        } else {
            bundle = Bundle()
            bundle.putString(analyticEvent.name, analyticEvent.value)
        }
        logEvent(event, bundle)
    }

    fun logEvent(event: String, bundle: Bundle?) {
        NetLog.logDebug("AnalyticManager", "send Event $event, bundle $bundle")
        firebaseAnalytics.logEvent(event, bundle)
    }

    fun trackScreen(activity: Activity, screen: String) {
        NetLog.logDebug("AnalyticManager", "send Screen activity : " + activity + ", screen : " + screen + " ")
        val eventClass: String = screen
        firebaseAnalytics.setCurrentScreen(activity,screen,eventClass)
        // create may return null, and then only the screen itself is recorded.
        val pageLandingEvent = PageLandingEvent.create(screen)
        if (pageLandingEvent != null) {
            sendEvent(pageLandingEvent)
        }

    }

    companion object {

    }
}
