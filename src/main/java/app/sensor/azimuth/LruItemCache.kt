package app.sensor.azimuth

import android.content.Context
import android.util.LruCache

/**
 * 通用 Least Recently Used 记忆体
 * Android 提供 LRU 快取体 (android.util.LruCache)，
 *  此 Cache 用法 如下，只要透过init 记忆体快取大小，再透过 put / get 储存 / 提取 item
 */
open class LruItemCache<T, V>(
    context: Context,
    val itemCreator: ItemCreator<T, V>,
    val sizeCalculator: SizeCalculator?
) {

    val cache: LruCache<String, T>

    init {
        val keyGenerator = ToStringKeyGenerator()
        // Use 1/4th of the available memory for this memory cache.
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 4
       // cacheSize is counted in KiB. For example, a 256 MiB heap gives 262144 / 4 = 65536.
       cache = object : LruCache<String, T>(cacheSize) {
            override fun sizeOf(key: String, drawable: T): Int {
                // With a calculator, every entry gets the same size regardless of key or item.
                // Otherwise LruCache's default size is used.
                return sizeCalculator?.size() ?: super.sizeOf(key, drawable)
            }
        }
    }

    /**
     * Key 产生 function
     */
    interface KeyGenerator<V> {
        fun getKey(value: V): String
    }

    /**
     * 实际产生item 的 function
     */
    interface ItemCreator<T, V> {
        fun create(value: V): T
    }

    /**
     * 计算 size 所需要的方法
     */
    interface SizeCalculator {
        fun size(): Int
    }

    private class ToStringKeyGenerator : KeyGenerator<Any?> {
        override fun getKey(value: Any?): String {
            return value.toString()
        }
    }

}
