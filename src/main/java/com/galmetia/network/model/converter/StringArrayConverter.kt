/*
 * Room converters that store a string array as Gson JSON text and parse it back into an array.
 */
package com.galmetia.network.model.converter

import androidx.room.TypeConverter
import com.google.gson.Gson

class StringArrayConverter {
    @TypeConverter
    fun fromJsonString(data: String?): Array<String>? {
        return Gson().fromJson(data, Array<String>::class.java)?.asList()?.toTypedArray()
    }

    @TypeConverter
    fun toJsonString(data: Array<String>?): String? {
        return Gson().toJson(data)
    }
}
