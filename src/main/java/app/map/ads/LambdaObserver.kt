/*
 * Observer that hands every value it receives, null included, straight to the given function.
 */
package app.map.ads

import androidx.lifecycle.Observer

/**
 * 將每個收到的值轉交給指定函式的 Observer
 */
class LambdaObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
