/*
 * Callback receiving one value of the caller-chosen type MarkerData.
 */
package app.map.callback

interface MarkerListener<MarkerData> {
    fun onMarker(marker: MarkerData);
}
