/*
 * In-memory store of ServerResponse.CacheAble results, keyed by the data class's simple name plus
 * an optional suffix. Reads return an entry only while isExpired() is false. Every access to the
 * map is synchronized on the map itself.
 */
package com.galmetia.network.remote.api

import app.log.NetLog
import com.galmetia.network.remote.ServerResponse
import kotlin.reflect.KClass

class ApiCache {
  private val cache = HashMap<String, ServerResponse.CacheAble>()

  fun <T : ServerResponse.CacheAble> cacheData(dataClass: KClass<T>, responseData: T) {

    cacheData(dataClass, "", responseData)
  }

  fun clearCache() {
    NetLog.instance.logDebug(TAG, "clearCache")
    synchronized(cache) { cache.clear() }
  }

  fun <T : ServerResponse.CacheAble> getCacheResData(dataClass: KClass<T>): T? {
    return getCacheResData(dataClass, "")
  }

  /**
   * Expired entries stay in the map; they are only skipped here, and the next cacheData with the
   * same key replaces them.
   */
  private fun <T : ServerResponse.CacheAble> getCacheResData(dataClass: KClass<T>, tag: String): T? {
    val key = dataClass.simpleName + tag
    val responseData = synchronized(cache) { cache[key] }

    if (responseData != null && !responseData.isExpired()) {
      NetLog.instance.logDebug(
          TAG, "Get the [" + key + "] from memory cache, expire: " +
          responseData.CachedTime)
      return responseData as T
    }

    NetLog.instance.logDebug(
        TAG, "Can not find [" + key +
        "] data from the cache or it is expired.")
    return null
  }

  fun <T : ServerResponse.CacheAble> cacheData(dataClass: KClass<T>, param: String, responseData: T) {
    // For example, class Foo with param "42" gives the key "Foo42".
    val key = dataClass.simpleName + param
    synchronized(cache) { cache[key] = responseData }
  }

  companion object {

    private const val TAG = "ApiCache"
  }

}
