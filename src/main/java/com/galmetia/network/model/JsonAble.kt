/*
 * Default toJson using the shared Gson builder; returns null when the builder is null.
 */
package com.galmetia.network.model

import com.galmetia.network.utils.JsonUtils

interface JsonAble {
     fun toJson(): String? = JsonUtils.gsonBuilder?.create()?.toJson(this)
}
