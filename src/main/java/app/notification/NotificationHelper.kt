package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.galmetia.network.R

/**
 * Posts the app's notifications. From Android O on they go to the default channel, created here.
 */
class NotificationHelper(context: Context, val notificationManager: NotificationManager) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    /**
     * replace first removes a notification shown under the same id; silent drops sound and
     * vibration.
     */
    fun show(id: Int, notification: Notification, replace: Boolean, silent: Boolean) {
        if (replace) {
            notificationManager.cancel(id)
        }
        if (silent) {
            notification.sound = null
            notification.vibrate = null
            notification.defaults = notification.defaults and (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE).inv()
        }
        notificationManager.notify(id, notification)
    }

    companion object {
        const val CHANNEL_ID = "galmetia_network_default_notify"
    }
}
