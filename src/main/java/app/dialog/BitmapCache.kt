/*
 * Provides one lazily created, process-wide BitmapCache whose map holds bitmaps by string key
 * through weak references.
 */
package app.dialog

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class BitmapCache private constructor() {

    // 使用 ConcurrentHashMap 儲存弱引用
    private val cache = ConcurrentHashMap<String, WeakReference<Bitmap>>()

    companion object {
        @Volatile
        private var instance: BitmapCache? = null

        // 取得單例
        fun getInstance(): BitmapCache {
            // The second check under the lock stops two racing threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: BitmapCache().also { instance = it }
            }
        }
    }
}
