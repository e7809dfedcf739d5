package com.galmetia.network.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.reflect.KProperty

/**
 * 保存一個值，在 Fragment 的 lifecycle ON_DESTROY 時清除
 */
class AutoClearedValue(val fragment: Fragment) {
    public var value: Any? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Dropped at ON_DESTROY so this object no longer holds the value afterwards.
                value = null
            }
        })
    }

    /**
     * Reading before any assignment, or after ON_DESTROY has cleared the value, throws
     * IllegalStateException instead of returning null.
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): Any {
        return value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: Any) {
        this.value = value
    }
}
