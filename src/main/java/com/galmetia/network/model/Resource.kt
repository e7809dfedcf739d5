/*
 * Wraps a result with status, data, message and server code; success always gets CODE_OKAY and no
 * message, loading gets CODE_UNKNOWN, and error takes its message and code from the caller.
 */
package com.galmetia.network.model

import com.galmetia.network.remote.api.ServerResultCode

data class Resource<T>(val status: Status, val data: T?, val message: String?, val serverResultCode: ServerResultCode) {

    companion object {

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, ServerResultCode.CODE_OKAY)
        }

        fun <T> error(msg: String, data: T?, serverResultCode: ServerResultCode): Resource<T> {
            return Resource(Status.ERROR, data, msg, serverResultCode)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null, ServerResultCode.CODE_UNKNOWN)
        }
    }

}
