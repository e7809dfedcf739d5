/*
 * Obtains one location fix at a time from the fused location client and reports it through a
 * LocationEvents listener. updateLocationOnce sets isUpdating, registers locationCallback and
 * posts a 20-second timeout. The request ends through cancelUpdates on the first result, on a
 * last-known fallback when the provider reports no availability, or on the timeout. cancelUpdates
 * removes the callback and timeout and clears isUpdating. pendingUpdate marks a request made after
 * an empty last-known lookup, so its first fix is reported as stale rather than changed.
 */
package app.net

import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.log.NetLog
import app.util.AppUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class GnLocationManager(private val locationManager: LocationManager, private val fusedClient: FusedLocationProviderClient) {

    /**
     * Every outcome goes to this listener, and while it is null results are dropped without
     * notice.
     */
    var listener: LocationEvents? = null
    /**
     * LastLocationResultHandler sets this before it requests a fresh fix. The next delivered
     * location is then reported through onStaleLocation and the flag is cleared.
     */
    var pendingUpdate: Boolean = false
    /**
     * Blocks overlapping requests. It is set only in updateLocationOnce and cleared in
     * cancelUpdates or when starting the request fails.
     */
    var isUpdating: Boolean = false
        private set
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            if (locationResult != null) {
                NetLog.logDebug("GNLocationManager", "onLocationResult = " + locationResult.getLastLocation()
                    .getLongitude() + " " + locationResult.getLastLocation().getLatitude())
                // A pending update turns the first result into onStaleLocation and resets the
                // flag. Otherwise the result counts as a normal change.
                if (pendingUpdate) {
                    listener?.onStaleLocation(locationResult.getLastLocation())
                    pendingUpdate = false
                } else {
                    listener?.onLocationChanged(locationResult.getLastLocation())
                }
            } else {
                NetLog.logDebug("GNLocationManager", "onLocationResult locationResult is null")
            }
            // Runs even for a null result, so one delivery ends the request without calling
            // onCancelled.
            cancelUpdates(false)
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
            super.onLocationAvailability(locationAvailability)
            if (locationAvailability != null) {
                NetLog.logDebug("GNLocationManager", "onLocationAvailability " + locationAvailability.isLocationAvailable())
                // When the provider reports no location available, the last known location is used
                // instead of waiting.
                if (!locationAvailability.isLocationAvailable()) {
                    getLastKnownLocation(object : LastLocationListener {
                        override fun onResult(location: Location?) {
                            // The request may have ended already, by timeout or an earlier result,
                            // while the lookup was running, so a late answer is ignored.
                            if (!isUpdating) {
                                return
                            }
                            if (location == null) {
                                NetLog.logDebug("GNLocationManager", "onLocationResult location is null")
                                // With no fix at all, the request stops and reports onCancelled.
                                cancelUpdates(true)
                            } else {
                                NetLog.logDebug("GNLocationManager", "last known location onLocationResult = " + location.longitude + " " + location.latitude)
                                if (pendingUpdate) {
                                    listener?.onStaleLocation(location)
                                    pendingUpdate = false
                                } else {
                                    listener?.onLocationChanged(location)
                                }
                                cancelUpdates(false)
                            }
                        }
                    })
                }
            } else {
                NetLog.logDebug("GNLocationManager", "onLocationAvailability locationAvailability is null")
            }
        }
    }
    /**
     * Handler() binds to the Looper of the thread that constructs the manager, so the timeout runs
     * there. Constructing on a thread without a Looper throws.
     */
    private var handler: Handler? = Handler()
    private var timeoutRunnable: Runnable? = TimeoutRunnable()
    private var locationRequest: LocationRequest? = LocationRequest.create()?.apply {
        priority = (LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    init {
        // Asks for updates every second and accepts them as often as every 100 ms. Only the first
        // one is used before cancelUpdates removes the callback.
        locationRequest?.interval = (1000)
        locationRequest?.fastestInterval = (100)
    }

    /**
     * Has no effect unless a request is active, so repeated or late calls change nothing.
     * cancel=true also reports onCancelled. A SecurityException while removing updates reports
     * onLocationError and leaves isUpdating set.
     */
    fun cancelUpdates(cancel: Boolean) {
        try {
            NetLog.logDebug("GNLocationManager", "cancelUpdateLocation, is updating? " + isUpdating + ", cancel? " + cancel)
            if (!isUpdating) {
                return
            }
            fusedClient.removeLocationUpdates(locationCallback)
            val timeout = timeoutRunnable
            if (timeout != null) {
                handler?.removeCallbacks(timeout)
            }
            if (cancel) {
                listener?.onCancelled()
            }
            isUpdating = false
        } catch (e: SecurityException) {
            NetLog.logError("GNLocationManager", "cancelUpdateLocation: " + e + ", " + AppUtils.getStackTraceString(e))
            listener?.onLocationError()
        } catch (e: Exception) {
            NetLog.logError("GNLocationManager", "cancelUpdateLocation: " + e + ", " + AppUtils.getStackTraceString(e))
        }
    }

    /**
     * On success the result goes to the given listener. A failed task or a thrown
     * SecurityException goes to the manager's listener as onLocationError, and the given listener
     * is not called.
     */
    fun getLastKnownLocation(lastLocationListener: LastLocationListener) {
        NetLog.logDebug("GNLocationManager", "getLastKnownLocation")
        try {
            fusedClient.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    NetLog.logDebug("GNLocationManager", "getLastKnownLocation onComplete")
                    if (!task.isSuccessful) {
                        NetLog.logError("GNLocationManager", "getLastKnownLocation: " + task.exception)
                        listener?.onLocationError()
                        return
                    }
                    lastLocationListener.onResult(task.result)
                }
            })
        } catch (e: SecurityException) {
            NetLog.logError("GNLocationManager", "getLastKnownLocation: " + e + ", " + AppUtils.getStackTraceString(e))
            listener?.onLocationError()
        } catch (e: Exception) {
            NetLog.logError("GNLocationManager", "getLastKnownLocation: " + e + ", " + AppUtils.getStackTraceString(e))
        }
    }

    /**
     * True if either the GPS or the network provider is on.
     */
    fun isProviderEnabled(): Boolean {
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGpsEnabled || isNetworkEnabled
    }

    /**
     * Returns at once if a request is already running. Otherwise isUpdating is set before
     * registering, because cancelUpdates from the callback or timeout checks it. Any failure
     * clears the flag, and only a SecurityException is reported to the listener.
     */
    fun updateLocationOnce() {
        NetLog.logDebug("GNLocationManager", "updateLocationOnce, is updating? " + isUpdating)
        if (isUpdating) {
            return
        }
        try {
            isUpdating = true
            fusedClient.requestLocationUpdates(locationRequest,
                locationCallback, Looper.myLooper())
            val timeout = timeoutRunnable
            if (timeout != null) {
                handler?.postDelayed(timeout, 20000)
            }
        } catch (e: SecurityException) {
            isUpdating = false
            NetLog.logError("GNLocationManager", "updateLocationOnce: " + e + ", " + AppUtils.getStackTraceString(e))
            listener?.onLocationError()
        } catch (e: Exception) {
            isUpdating = false
            NetLog.logError("GNLocationManager", "updateLocationOnce: " + e + ", " + AppUtils.getStackTraceString(e))
        }
    }

    interface LastLocationListener {
        fun onResult(location: Location?)
    }

    interface LocationEvents {
        fun onCancelled()
        fun onLocationChanged(location: Location)
        fun onLocationError()
        fun onStaleLocation(location: Location)
        fun onTimeout()
    }

    // Stops a pending location update that did not deliver in time
    inner class TimeoutRunnable : Runnable {
        /**
         * Does nothing if the request already finished. Otherwise it reports onTimeout and stops
         * updates without onCancelled.
         */
        override fun run() {
            if (!isUpdating) {
                return
            }
            NetLog.logDebug("GNLocationManager", "Failed to update location - timeout.")
            listener?.onTimeout()
            cancelUpdates(false)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
