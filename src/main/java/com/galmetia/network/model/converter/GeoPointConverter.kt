/*
 * Room converters that persist GeoPointData as a Gson JSON string and parse it back, mapping null
 * to null.
 */
package com.galmetia.network.model.converter

import androidx.room.TypeConverter
import com.galmetia.network.model.GeoPointData
import com.google.gson.Gson

class GeoPointConverter {
    @TypeConverter
    fun fromGeoPointString(data: String?): GeoPointData? {
        // Each call builds a fresh Gson instance.
        return if (data == null) null else Gson().fromJson(data, GeoPointData::class.java)
    }

    @TypeConverter
    fun toGeoPointString(data: GeoPointData?): String? {
        return if (data == null) null else Gson().toJson(data)
    }
}
