/*
 * Room converters that store a UUID as its canonical string form and parse it back, keeping null
 * as null.
 */
package com.galmetia.network.model.converter

import androidx.room.TypeConverter
import java.util.UUID

class UUIDConverter {
    @TypeConverter
    fun fromUUIDString(data: String?): UUID? {
        return if (data == null) null else UUID.fromString(data)
    }

    @TypeConverter
    fun toUUIDString(data: UUID?): String? {
        return data?.run { data.toString() }
    }
}
