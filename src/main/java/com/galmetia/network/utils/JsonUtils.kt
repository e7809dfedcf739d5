package com.galmetia.network.utils

import app.log.NetLog
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.joda.time.DateTime

/**
 * Gson set up with the same DateTime and ByteArray adapters as the app's Gson binding.
 */
object JsonUtils {
    val gsonBuilder: GsonBuilder? = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayTypeAdapter())

    /**
     * Returns null for null or unparsable text instead of throwing.
     */
    fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        return try {
            gsonBuilder?.create()?.fromJson(json, classOfT)
        } catch (e: JsonParseException) {
            NetLog.logError("JsonUtils", "fromJson ${classOfT.simpleName}: $e")
            null
        }
    }
}
