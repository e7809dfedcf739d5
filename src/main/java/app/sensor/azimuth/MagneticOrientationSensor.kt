/*
 * Azimuth source that combines accelerometer and magnetic field readings. Each event updates its
 * own stored vector, then a rotation matrix and the orientation are derived from both vectors. The
 * vectors are singleton state kept across registrations, and each reading copies three values.
 */
package app.sensor.azimuth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

/**
 * AzimuthSensor 实作
 * based on sensor ACCELEROMETERS 和 MAGNETIC_FIELD 產生方位角
 *
 */
object MagneticOrientationSensor : AzimuthSensorListener() {

    val gravity = FloatArray(3)
    val geomagnetic = FloatArray(3)
    private val supportedTypes = listOf(
        Sensor.TYPE_ACCELEROMETER,
        Sensor.TYPE_MAGNETIC_FIELD
    )

    /**
     * 演算方位角
     */
    override fun computeAzimuth(event: SensorEvent): Double? {
        log(LogLevel.DEBUG, "computeAzimuth $event")
        val inR = FloatArray(9)
        val orientationAngles = FloatArray(3)

        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> event.values.copyInto(this.gravity, 0, 0, this.gravity.size)
            Sensor.TYPE_MAGNETIC_FIELD -> event.values.copyInto(this.geomagnetic, 0, 0, this.geomagnetic.size)
        }
        // Returns null, so no update is sent, whenever the matrix cannot be computed, for example
        // before both sensors have reported and the vectors are still zero, or during free fall.
        if (!SensorManager.getRotationMatrix(inR, null, gravity, geomagnetic)) return null
        SensorManager.getOrientation(inR, orientationAngles)

        return AzimuthProvider.getAzimuthDegrees(orientationAngles).also {
            log(LogLevel.DEBUG,"AzimuthFromOrientation result : $it")
        }
    }

    /**
     * Returns a list of the [android.hardware.Sensor] supported types
     *
     * @return a list of [android.hardware.Sensor] types
     */
    override fun getSupportedTypes(): List<Int> {
        return supportedTypes
    }

}
