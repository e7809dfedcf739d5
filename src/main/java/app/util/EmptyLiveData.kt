/*
 * LiveData that posts null once when built; instance() creates a new one on each call.
 */
package app.util

import androidx.lifecycle.LiveData

class EmptyLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object Companion {
        fun instance() = EmptyLiveData<Any>()
    }
}
