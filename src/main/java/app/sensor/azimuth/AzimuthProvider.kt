/*
 * Picks one azimuth source for the device and wires it to the sensor manager, handing out a
 * LiveData of angles. The source is a shared object, so register replaces its logger and listener,
 * and unregister clears the listener. Call unregister with the same manager to stop the updates.
 */
package app.sensor.azimuth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AzimuthProvider (
    sensorManager: SensorManager,
    var logger: AzimuthLogger?,
) {

    companion object {
        fun getAzimuthDegrees(orientationAngles: FloatArray): Double {
            // Converts radians to degrees and shifts the result into [0, 360); for example, -π/2
            // gives -90, then 270.
            return (Math.toDegrees(orientationAngles[0].toDouble()) + 360) % 360
        }
    }
    data class AzimuthChangeData(
        val angle: Double?,
        val event: SensorEvent?
    )

    val azimuthSource =
        when (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null) {
            true -> RotationVectorSensor
            false -> MagneticOrientationSensor
        }

    /**
     * Listens to every sensor type of the source; each azimuth it computes is posted to the
     * returned LiveData.
     */
    fun register(sensorManager: SensorManager): LiveData<AzimuthChangeData> {
        val liveData = MutableLiveData<AzimuthChangeData>()
        azimuthSource.logger = logger
        azimuthSource.listener = AzimuthLiveDataListener(this, liveData)
        azimuthSource.getSupportedTypes().forEach { type ->
            sensorManager.registerListener(azimuthSource, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_UI)
        }
        return liveData
    }

    fun unregister(sensorManager: SensorManager) {
        sensorManager.unregisterListener(azimuthSource)
        azimuthSource.listener = null
    }
}
