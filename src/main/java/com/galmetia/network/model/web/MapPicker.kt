/*
 * Holds the data classes that Gson maps for the map picker. A Location is a latitude and longitude
 * pair, and a VMData entry nests a Location as its coordinate. MapItems carries a list of entries
 * plus an optional raw error object. MapViewPort holds four corner Locations. Each JSON key is
 * fixed by SerializedName, so renaming a property leaves the wire format unchanged.
 */
package com.galmetia.network.model.web

import com.galmetia.network.model.JsonAble
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MapPicker {
    data class Location(
        @Expose @SerializedName("latitude") val latitude: Double ,
        @Expose @SerializedName("longitude") val longitude: Double)  : JsonAble

    /**
     * Only coordinate lacks a default, so Kotlin callers must always supply it; the other fields
     * fall back to empty values.
     */
    data class VMData(
        @Expose @SerializedName("id") val id: String = "" ,
        @Expose @SerializedName("name") val name: String = "" ,
        @Expose @SerializedName("address") val address: String = "" ,
        @Expose @SerializedName("coordinate") val coordinate: Location  ,
        @Expose @SerializedName("images") val images: List<String> = emptyList())  : JsonAble

    data class MapItems(
        @Expose @SerializedName("mapItems") val mapItems: List<VMData> = emptyList(),
        @Expose @SerializedName("error") val error: JsonObject? = null )  : JsonAble

    data class MapViewPort(
        @Expose @SerializedName("topLeft") val topLeft: Location,
        @Expose @SerializedName("topRight") val topRight: Location ,
        @Expose @SerializedName("bottomLeft") val bottomLeft: Location,
        @Expose @SerializedName("bottomRight") val bottomRight: Location)  : JsonAble
}
