package app.sensor.azimuth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

/**
 * AzimuthSensor 实作
 *  based on sensor GEOMAGNETIC_ROTATION_VECTOR 產生方位角
 *
 */
object RotationVectorSensor : AzimuthSensorListener() {
    private val supportedTypes = listOf(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)

    /**
     * 演算方位角
     */
    override fun computeAzimuth(event: SensorEvent): Double? {
        // Azimuth is element 0 of the orientation angles, in radians.
        val orientationAngles = FloatArray(3)
        val rotationMatrix = FloatArray(9)
        // Turns the rotation vector into a 3x3 matrix, hence the nine floats.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        return AzimuthProvider.getAzimuthDegrees(orientationAngles)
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
