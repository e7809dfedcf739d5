/*
 * Gson-mapped model pairing a VM id with its image entries, each carrying an optional URL and an
 * order value.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class VmImagesData(
        @SerializedName("VmId")
        val vmId: String,
        @SerializedName("Images")
        val list: List<Image>?
) {

    /**
     * Declared in the class body, so data-class equals, hashCode and copy ignore it.
     */
    var cachedTime: DateTime? = null

    override fun toString(): String {
        return "VmImagesData(vmId='$vmId', list=$list)"
    }

    data class Image(
            @SerializedName("URL")
            val url: String? = null,
            @SerializedName("Order")
            val order: Int
    )
}
