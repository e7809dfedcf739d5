package app.sensor.azimuth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

class AzimuthProvider (
    sensorManager: SensorManager,
    var logger: Logger2?,
) {

    companion object {
        /**
         * orientationAngles[0] is in radians within [-π, π]. Adding 360 and taking the remainder
         * maps the degrees into [0, 360): -90 gives 270, and 180 stays 180.
         */
        fun getAzimuthDegrees(orientationAngles: FloatArray): Double {
            return (Math.toDegrees(orientationAngles[0].toDouble()) + 360) % 360
        }
    }
    data class AzimuthChangeData(
        val angle: Double?,
        val event: SensorEvent?
    )

    /**
     * Uses the geomagnetic rotation vector when the device has one, otherwise the accelerometer
     * and magnetic field pair. Both sources are singletons, so their listener and logger are
     * shared.
     */
    val azimuthSource =
        when (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null) {
            true -> RotationVectorSensor
            false -> MagneticOrientationSensor
        }
}
