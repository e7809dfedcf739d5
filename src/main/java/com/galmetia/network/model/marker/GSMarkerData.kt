package com.galmetia.network.model.marker

import app.util.AppUtils
import com.galmetia.network.model.GSRating
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.model.GoStationData
import com.galmetia.network.utils.JsonUtils

/**
 * A station pin (from a GoStationData) or a cluster bubble (from a GoStationCluster) on the map.
 */
class GSMarkerData private constructor(markerType: Int) : MarkerData(markerType) {

    /** Stations in the bubble; a single station counts 1. */
    var count: Int = 1
    var stationType: StationType = StationType.NORMAL
    var dpRatingData: GSRating? = null
        private set

    /** A station with a positive rating sells at the off-peak fare. */
    val discounting: Boolean
        get() = hasOffPeakFare.get()

    val hasBattery: Boolean
        get() = (dpRatingData?.batteryCount ?: 0) > 0

    constructor(station: GoStationData) : this(MarkerType.GS) {
        id = station.id.toString()
        latitude = station.geoPoint.latitude
        longitude = station.geoPoint.longitude
        name = AppUtils.getLocalizedValue(station.locationName)
        address = AppUtils.getLocalizedValue(station.address)
        city = AppUtils.getLocalizedValue(station.city)
        district = AppUtils.getLocalizedValue(station.district)
        zipCode = station.zipCode
        state = station.locationState
        imageUrl = station.imageUrl?.firstOrNull()
        mAvailableTime = station.availableTime
        stationType = StationType.of(station.stationType)
    }

    constructor(cluster: GoStationCluster) : this(MarkerType.GSC) {
        id = cluster.groupId.toString()
        latitude = cluster.latitude
        longitude = cluster.longitude
        count = cluster.count
        zoomLevel = cluster.level
    }

    /**
     * Keeps the latest rating (battery count, fare) of station [id].
     */
    fun setDPRatingData(id: String = this.id, rating: GSRating) {
        dpRatingData = rating
        hasOffPeakFare.set(rating.rating > 0f)
    }

    fun toJsonString(): String = JsonUtils.gsonBuilder?.create()?.toJson(
        mapOf(
            "id" to id, "type" to markerType, "name" to name, "address" to address,
            "lat" to latitude, "lng" to longitude, "state" to state, "zoomLevel" to zoomLevel,
            "count" to count, "stationType" to stationType.name, "distance" to distance,
            "rating" to dpRatingData
        )
    ).orEmpty()

    enum class StationType(val value: Int) {
        NORMAL(0), SUPER_STATION(1);

        companion object {
            fun of(value: Int): StationType = values().firstOrNull { it.value == value } ?: NORMAL
        }
    }
}
