/*
 * Holds two fixed LatLng points as shared constants.
 */
package app.util

import com.google.android.gms.maps.model.LatLng

object MapCenters {
    val taipeiCenter = LatLng(25.049398, 121.545553)
    val centralTaiwanCenter = LatLng(23.975650, 120.973882)
}
