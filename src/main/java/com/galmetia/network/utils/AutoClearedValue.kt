/*
 * Holds a fragment-scoped value behind Kotlin property delegation: the constructor registers a
 * lifecycle observer, setValue stores the value, getValue returns it, and the observer sets it to
 * null at ON_DESTROY, so a read after that throws.
 */
package com.galmetia.network.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.reflect.KProperty

/**
 * 保存一個值，在 Fragment 的 lifecycle ON_DESTROY 時清除
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) {
    public var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                value = null
            }
        })
    }

    /**
     * Throws IllegalStateException if read before any assignment or after ON_DESTROY has cleared
     * the value.
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/**
 * A value held for this fragment and cleared at its ON_DESTROY.
 */
fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
