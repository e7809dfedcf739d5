/*
 * Callback receiving one value of the caller-chosen type Region.
 */
package app.map.callback

interface RegionListener<Region> {
    fun onRegion(region: Region);
}
