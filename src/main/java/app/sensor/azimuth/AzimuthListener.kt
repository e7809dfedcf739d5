package app.sensor.azimuth

import android.hardware.SensorEvent

/**
 * Azimuth Listener
 *
 */
interface AzimuthListener {

    /**
     * 方位角 変更時的回调 function
     */
    fun onAzimuthChanged(angle: Double?, event: SensorEvent?)

    /**
     * 准確度 改变时回调
     */
    fun onAccuracyUpdated(accuracy: Int)
}
