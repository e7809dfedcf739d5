/*
 * Handles Firebase Cloud Messaging for the app. A message carrying a "notification" JSON payload
 * is shown only if the EULA is agreed and its scooter id belongs to the user. It then becomes an
 * app-opening notification under id 12 or a URL-opening one under id 13, depending on its type.
 * New tokens go to the FCM registration component. Config, registration and the notification
 * helper are resolved from a Kodein container that extends the closest parent one. Both display
 * paths build on one channel id on Android O and later and log, rather than rethrow, any failure.
 */
package com.galmetia.network.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.model.FcmPushNotification
import com.galmetia.network.model.FcmPushNotificationEx
import com.galmetia.network.model.NotificationBase
import com.galmetia.network.model.UserContract
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.log.NetLog
import app.notification.FcmRegistration
import app.notification.NotificationHelper
import app.util.AppUtils

import androidx.lifecycle.LifecycleObserver

import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class GalmetiaNetworkFCMService : FirebaseMessagingService(), LifecycleObserver, KodeinAware {
    private val _parentKodein by closestKodein()

    /**
     * Built on first access, this extends the parent container without letting bindings here
     * override the parent's.
     */
    override val kodein = Kodein.lazy {
        extend(_parentKodein, false, Copy.NonCached)
    }

    private val config: Config by instance()
    private val instanceRegistration: FcmRegistration by instance()
    val notificationHelper: NotificationHelper by instance()

    /**
     * Rebuilds the user contract from the stored config on every call and returns true at the
     * first scooter whose id equals scooterId. The return inside forEach leaves the whole method.
     * Each scooter checked before a match is logged, and an empty list gives false.
     */
    fun hasScooter(scooterId : String) : Boolean {
        val user = UserContract(config.userContract)
        user.scooters.also {
            it.forEach {
                NetLog.instance.logWarn(TAG, "you got scooter " + it.scooterId)
                if(it.scooterId == scooterId)
                    return true
            }
        }
        return false
    }

    /**
     * Shows notification 13, whose tap fires an ACTION_VIEW intent for url, with trackUrl passed
     * as the TrackUrl extra. Any exception thrown while building or showing it is logged and
     * swallowed.
     */
    fun  showNotificationWithUrl(title : String?, message : String?, url : String?, trackUrl : String?) {
        NetLog.instance.logWarn(TAG, "show notification with title [" + title + "], message [" + message + "] and url [" + url + "] and trackUrl [" + trackUrl + "]")
        try {
            // Android O and later require a channel id, so the channel constructor is used only
            // there.
            var builder =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, "galmetia_network_default_notify") else Notification.Builder(this)
            builder
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(Notification.BigTextStyle().bigText(message))
                .setContentIntent(PendingIntent.getActivity(this,                 0, Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(url)
                    it.putExtra("TrackUrl", trackUrl)
                }, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)))

            val notification = builder.build().apply { flags = flags or Notification.FLAG_AUTO_CANCEL}

            // The two false values fill the helper's replace and silent positions, the same order
            // showNotification passes them in.
            notificationHelper.show(13, notification, false, false)
        }catch (e : Exception) {
            NetLog.instance.error("showNotificationWithUrl(): " + e + ", " +  AppUtils.getStackTraceString(e))
        }
    }

    /**
     * Runs the EULA check before any parsing, then the scooter ownership check, and only then
     * dispatches on type. A type outside the three listed matches no branch and shows nothing.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        var notificationJson = message.data["notification"]
        if(notificationJson != null) {
            var log = NetLog.instance
            log.logDebug(TAG, "onMessageReceived: " + notificationJson)
            if(!config.isEulaAgreed) {
                log.logWarn(TAG, "EULA not agreed, bye")
                return
            }
            try {
                var noti = NotificationBase.fromJson(notificationJson)
                var scooterId = noti.scooterId.toString()
                if(hasScooter(scooterId) == false) {
                    log.logError(TAG, "get wrong scooterId " + scooterId)
                    return
                }

                // Push messages and billing notices open the app, an extended push message opens the given URL
                when(noti.notificationType) {
                    NotificationBase.TYPE_PUSH_MESSAGE, NotificationBase.TYPE_BILLING -> {
                        log.logDebug(TAG, "get push message")
                        var push = FcmPushNotification.fromJson(notificationJson)
                        if(push.data != null) {
                            // Clears the previous app-opening notification before a new one is
                            // posted under the same id 12.
                            notificationHelper.notificationManager.cancel(12)

                            val title = push.data.title
                            val message = push.data.message
                            // SINGLE_TOP hands the intent to a MainActivity already on top of the
                            // stack instead of starting another. The page extra is added only when
                            // page is non-empty.
                            val intent = Intent(this, MainActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                if(push.data.page.length > 0) {
                                    log.logWarn(TAG, "get switch page: " + push.data.page)
                                    putExtra(MainActivity.KEY_SWITCH_PAGE, push.data.page)
                                }
                            }
                            // Here replace is true, and FLAG_ONE_SHOT makes the pending intent
                            // usable for only one launch.
                            showNotification(12, title, message, true, false, intent, PendingIntent.FLAG_ONE_SHOT)
                        }
                    }
                    NotificationBase.TYPE_PUSH_MESSAGE_EX -> {
                        log.logDebug(TAG, "get push message ex")
                        var push = FcmPushNotificationEx.fromJson(notificationJson)
                        if(push.data != null) {
                            // Clears the previous URL notification, id 13, before showing the new
                            // one.
                            notificationHelper.notificationManager.cancel(13)
                            showNotificationWithUrl(push.data.title, push.data.message, push.data.url, push.data.trackUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches any parsing or display failure from the branches above, so one malformed
                // payload does not crash the service.
                log.logError(TAG, "onMessageReceived: exception " + AppUtils.getStackTraceString(e) )
            }
        }
    }

    /**
     * Forwards each refreshed token so the backend registration stays current.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        NetLog.instance.logDebug(TAG, "onNewToken")
        instanceRegistration.registerFcm(token)
    }

    /**
     * showNotification is an extension on the service, so it can use TAG here and reach
     * notificationHelper through its receiver.
     */
    companion object {
        private const val TAG = "GalmetiaNetworkFCMService"

        /**
         * Will setup the notification.
         *
         * When the user clicks on the notification it will launch the PendingIntent
         * that was created from the given intent.
         *
         * @param notificationId      The unique id that defines this notification.
         * @param title               The title to be set.
         * @param message             The message to be set.
         */
        fun GalmetiaNetworkFCMService.showNotification(
            notificationId: Int,
            title: String?,
            message: String?,
            replace: Boolean = false,
            silent: Boolean = false,
            intent: Intent,
            pendingFlags: Int = 0,
            extraFlags: Int = 0,
            autoCancel: Boolean = true
        ) {
            NetLog.instance.logWarn(TAG, "show notification with title [" + title + "] and message [" + message + "]")
            try {
                var builder =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, "galmetia_network_default_notify") else Notification.Builder(this)
                // The request code is the current time truncated to Int, so separate calls
                // normally get distinct pending intents rather than reusing an earlier one that
                // has other extras.
                builder
                    .setAutoCancel(autoCancel)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentIntent(PendingIntent.getActivity(this,                 System.currentTimeMillis().toInt(), intent, AppUtils.withImmutableFlag(pendingFlags)) )

                // setStyle returns the same builder, so big and builder are one object.
                val big = builder.setStyle(Notification.BigTextStyle().bigText(message))
                var notification = big.build()
                // An extraFlags of 0 leaves the flags as built. A nonzero value such as
                // Notification.FLAG_NO_CLEAR is OR-ed onto them.
                if(extraFlags != 0) {
                    notification.flags = notification.flags or extraFlags
                }

                // Passes replace and silent through to the helper unchanged.
                notificationHelper.show(notificationId, notification, replace, silent)
            } catch (e: Exception) {
                // Logs and swallows failures, so a bad notification never propagates to the
                // caller.
                NetLog.instance.error("show():" + e + "," + AppUtils.getStackTraceString(e))
            }
        }
    }
}
