/*
 * Glide URL whose cache key can be overridden, so that images from different URLs sharing one key
 * use the same cache entry.
 */
package com.galmetia.network.model

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide 使用 cache key來加載圖片, 同一個 URL 的圖片也允許加載出來
 */
class GlideUrlWithCache(url: String, val customCacheKey: String?): GlideUrl(url) {
    override fun getCacheKey(): String {
        return when {
            // A null or empty custom key falls back to Glide's default key, which is built from
            // the URL.
            customCacheKey.isNullOrEmpty() -> super.getCacheKey()
            else -> customCacheKey
        }
    }
}
