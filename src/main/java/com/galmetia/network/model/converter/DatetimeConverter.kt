/*
 * Room converters that store a Joda DateTime as epoch milliseconds and rebuild it, passing null
 * through both ways.
 */
package com.galmetia.network.model.converter

import androidx.room.TypeConverter
import org.joda.time.DateTime

class DatetimeConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): DateTime? {
        return if (value == null) null else DateTime(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: DateTime?): Long? {
        return date?.run { date.millis }
    }
}
