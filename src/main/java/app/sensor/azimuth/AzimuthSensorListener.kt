package app.sensor.azimuth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * Azimuth Sensor Listener base
 *
 */
abstract class AzimuthSensorListener : SensorEventListener {
    var logger: AzimuthLogger? = null


    /**
     * 目前可control logger 开关
     */
    var loggingEnabled: Boolean = false

    /**
     * Azimuth Listener
     */
    var listener: AzimuthListener? = null

    // tag for log
    val tag: String = javaClass.simpleName

    /**
     * Returns a list of the [android.hardware.Sensor] supported types
     *
     * @return a list of [android.hardware.Sensor] types
     */
    abstract fun getSupportedTypes(): List<Int>

    /**
     * Logs level
     */
    enum class LogLevel {
        DEBUG,
        ERROR,
        INFO,
        WARING
    }

    /**
     * Checks if a [android.hardware.Sensor] is supported
     *
     * @param sensor the [android.hardware.Sensor] to check for
     * @return true if supported, false otherwise
     */

    fun isSupported(sensor: Sensor?): Boolean {
        // A null sensor or an unlisted type gives false.
        return sensor?.type?.let {
            getSupportedTypes().contains(
                it
            )
        } ?: false
    }

    /**
     * Passes the message to the [logger] when logging is enabled
     *
     */
    fun log(logType: LogLevel, message: String) {
        // Messages are dropped when logging is off or no logger is set.
        if (loggingEnabled) {
            when (logType) {
                LogLevel.DEBUG -> logger?.debug(tag, message)
                LogLevel.WARING -> logger?.warn(tag, message)
                LogLevel.INFO -> logger?.info(tag, message)
                LogLevel.ERROR -> logger?.error(tag, message)
            }
        }
    }

    /**
     * 當accuracy変更時叫這支
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Only accuracy changes of the supported sensor types are forwarded.
        if (isSupported(sensor)) {
            listener?.onAccuracyUpdated(accuracy)
        }
    }

    /**
     * 收sensor change 事件
     */
    override fun onSensorChanged(event: SensorEvent?) {
        // isSupported is false for a null event, so the non-null assertion below cannot fail.
        if (isSupported(event?.sensor)) {
            // A null azimuth is neither logged nor sent to the listener.
            computeAzimuth(event!!)?.also {
                log(LogLevel.DEBUG, "computeAzimuth result $it")
                listener?.onAzimuthChanged(it, event)
            }
        }
    }

    /**
     * 演算方位角
     */
    abstract fun computeAzimuth(event: SensorEvent): Double?
}
