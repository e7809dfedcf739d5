package com.galmetia.network.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Reads the server's ISO 8601 date strings (or epoch milliseconds) and writes ISO 8601. An empty
 * string stands for "no date" and reads as NO_DATE_TIME.
 */
class DateTimeTypeAdapter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): DateTime {
        if (json !is JsonPrimitive) {
            throw JsonParseException("The DateTime should be a string or number value")
        }
        if (json.isNumber) {
            return DateTime(json.asLong)
        }
        val text = json.asString
        return try {
            if (text.isEmpty()) NO_DATE_TIME else DateTime.parse(text)
        } catch (e: IllegalArgumentException) {
            throw JsonParseException("Unparsable DateTime: $text", e)
        }
    }

    override fun serialize(src: DateTime, type: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }

    companion object {
        /**
         * The server's minimum date, 0001-01-01T00:00:00Z, which it sends when there is no date.
         */
        val NO_DATE_TIME: DateTime = DateTime(1, 1, 1, 0, 0, DateTimeZone.UTC)
    }
}
