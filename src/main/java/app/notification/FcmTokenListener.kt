/*
 * Receives the result of the Firebase instance ID request and decides whether FcmRegistration
 * should register the returned token.
 */
package app.notification

import app.log.NetLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

class FcmTokenListener(
    private val registration: FcmRegistration,
    private val forceUpdate: Boolean
) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {

        // A failed task is logged and dropped with no retry.
        if (!task.isSuccessful) {
            NetLog.instance.apply {
                logError("FirebaseInstanceRegistration", "getInstanceId failed: ${task.exception}")
            }
            return
        }

        // Get new Instance ID token
        val token: String? = task.result?.token

        NetLog.instance.apply {
            logDebug("FirebaseInstanceRegistration", "init token: $token, config token : ${registration.config.fcmToken}," +
                    "  isTokenChanged : ${registration.config.fcmToken != (token ?: "")} ")
        }

        // For example, config token abc and new token abc skip registration unless forceUpdate is
        // set; a null token never registers.
        if (token != null && (registration.config.fcmToken != token || forceUpdate)) {
            registration.registerFcm(token)
        }
    }
}
