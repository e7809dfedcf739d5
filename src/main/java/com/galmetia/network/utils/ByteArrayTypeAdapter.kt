/*
 * Lets Gson read and write byte arrays as Base64 strings, with AppUtils doing the encoding and
 * decoding.
 */
package com.galmetia.network.utils

import app.util.AppUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ByteArrayTypeAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): ByteArray {
        // Objects, arrays and JSON null are rejected before decoding; numbers and booleans still
        // pass through asString.
        if (json !is JsonPrimitive) {
            throw JsonParseException("The byte[] should be a string value")
        }
        // A null result from decodeBase64 becomes a JsonParseException rather than a null array.
        return AppUtils.decodeBase64(json.asString) ?: throw JsonParseException("The byte[] should be Base64")
    }

    override fun serialize(
        src: ByteArray,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(AppUtils.encodeBase64(src))
    }
}
