/*
 * Handles the result of a last-known-location lookup. With no location, it marks the manager
 * pending and starts a fresh one-shot request. With a location, it reports it as stale and stops
 * any active request.
 */
package app.net

import android.location.Location
import app.log.NetLog

class LastLocationResultHandler(val manager: GnLocationManager) : GnLocationManager.LastLocationListener {
    override fun onResult(location: Location?) {
        if (location == null) {
            NetLog.logDebug("GNLocationManager", "get last known location is null")
            manager.pendingUpdate = true
            manager.updateLocationOnce()
        } else {
            NetLog.logDebug("GNLocationManager", "last known location onLocationResult = " + location.longitude + " " + location.latitude)
            manager.listener?.onStaleLocation(location)
            manager.cancelUpdates(false)
        }
    }
}
