/*
 * Marks whether a Resource succeeded, failed, or is still loading.
 */
package com.galmetia.network.model

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
