/*
 * Keeps this device's Firebase messaging token registered with the FCM server under the signed-in
 * user's auth token, and unregisters it on logout. fetchToken asks Firebase for the instance ID
 * and hands the result to FcmTokenListener, which calls registerFcm only for a non-null token that
 * changed or when an update is forced. registerFcm launches a coroutine that first unregisters the
 * token stored in config, then registers the new one through registerAuthToken and register. The
 * shared Config keeps the last token and language, and construction subscribes the object to the
 * default EventBus so a LogoutEvent triggers unregistering.
 */
package app.notification

import app.log.NetLog
import app.repository.AuthRepository
import app.util.LogoutEvent
import com.galmetia.network.model.Config
import com.galmetia.network.remote.Request.RegisterFcm
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.FcmServer
import com.google.firebase.iid.FirebaseInstanceId
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FcmRegistration(private val authRepository: AuthRepository,
                      val config: Config,
                      private val fcmServer: FcmServer) {

    /**
     * Needed so clearData receives LogoutEvent; this class never unregisters itself from the bus.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Completes asynchronously; forceUpdate makes the listener re-register even when the token
     * matches config.fcmToken.
     */
    fun fetchToken(forceUpdate: Boolean = false) {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
            FcmTokenListener(this, forceUpdate))
    }

    /**
     * Saves a non-null token id and its language to config before calling the server, so config
     * holds the new token even if the call fails; on failure it tries to unregister the same
     * request. Exceptions are not caught here but by the try block in registerAuthToken.
     */
    private suspend fun register(fcm: RegisterFcm) {
        fcm.id?.let { id ->
            NetLog.instance.apply {
                logDebug("FirebaseInstanceRegistration", "register language is ${fcm.lang}")
            }
            config.fcmToken = id
            config.fcmLanguage = fcm.lang
        }
        ApiResponse(fcmServer.registerFcm(fcm)).let { response ->
            if (response.isSuccessful) {
                NetLog.instance.apply {
                    logDebug("FirebaseInstanceRegistration", "register success, result: ${response.body}")
                }
            } else {
                NetLog.instance.apply {
                    logError("FirebaseInstanceRegistration", "register fail: ${response.errorMessage}")
                }
                unregister(fcm)
            }
        }
    }

    /**
     * Registers only when the auth repository yields a non-empty token; null or empty returns
     * silently, and any exception, including one from the server call in register, is logged and
     * swallowed.
     */
    suspend fun registerAuthToken(token: String) {
        try {
            authRepository.getAuthorizedToken()?.let { authToken ->
                if (!authToken.isEmpty()) {
                    NetLog.instance.apply {
                        logDebug("FirebaseInstanceRegistration", "get auth token success, register fcm token")
                    }
                    val locale = Locale.getDefault()
                    // Built from the default locale: language en and country US give en-US, while
                    // an empty country leaves a trailing dash, as in en-.
                    val lang = "${locale.language}-${locale.country}"
                    register(RegisterFcm(token, tokenData = authToken, lang = lang))
                }
            }
        } catch (exp: Exception) {
            NetLog.instance.apply {
                logError("FirebaseInstanceRegistration", "get auth token fail: $exp")
            }
        }
    }

    fun registerFcm(token: String) {
        NetLog.instance.apply { logDebug("FirebaseInstanceRegistration", "registerFcm") }
        // Runs on GlobalScope, tied to no lifecycle; the old token is unregistered only when
        // config.tokenData is set, and that call finishes before registration starts because both
        // suspend in order.
        GlobalScope.launch {
            // unregister old fcm token
            config.tokenData?.let { tokenData ->
                unregister(RegisterFcm(config.fcmToken, tokenData = tokenData))
            }
            // register new fcm token
            registerAuthToken(token)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearData(event: LogoutEvent) {
        // Main-thread subscriber: a logout without tokenData does nothing, otherwise the event's
        // device token is unregistered in a background coroutine.
        if (event.tokenData != null) {
            NetLog.instance.apply { logDebug("FirebaseInstanceRegistration", "receive logout event, unregister") }
            GlobalScope.launch {
                unregister(RegisterFcm(event.deviceToken, tokenData = event.tokenData))
            }
        }
    }

    /**
     * Never throws: server errors and exceptions are only logged, so callers carry on whatever the
     * outcome.
     */
    private suspend fun unregister(fcm: RegisterFcm) {
        try {
            ApiResponse(fcmServer.unregisterFcm(fcm)).let { response ->
                if (response.isSuccessful) {
                    NetLog.instance.apply {
                        logDebug("FirebaseInstanceRegistration", "unregister success, result: ${response.body}")
                    }
                } else {
                    NetLog.instance.apply { logError("FirebaseInstanceRegistration", "unregister fail: ${response.errorMessage}") }
                }
            }
        } catch (exp: Exception) {
            NetLog.instance.apply {
                logError("FirebaseInstanceRegistration", "unregister fail: $exp")
            }
        }
    }
}
