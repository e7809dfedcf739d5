/*
 * Adapter that turns each azimuth callback into a LiveData update; accuracy changes are dropped.
 */
package app.sensor.azimuth

import android.hardware.SensorEvent

import androidx.lifecycle.MutableLiveData

class AzimuthLiveDataListener(
    val provider: AzimuthProvider,
    val liveData: MutableLiveData<AzimuthProvider.AzimuthChangeData>
) : AzimuthListener {

    override fun onAzimuthChanged(angle: Double?, event: SensorEvent?) {
        // postValue works off the main thread; values posted before dispatch collapse to the
        // latest one.
        liveData.postValue(AzimuthProvider.AzimuthChangeData(angle, event))
    }

    override fun onAccuracyUpdated(accuracy: Int) {
        // Intentionally blank
    }

}
