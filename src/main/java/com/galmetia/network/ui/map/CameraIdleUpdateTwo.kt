package com.galmetia.network.ui.map

// Work done by the coroutine MapFragment starts when the camera becomes idle.
class CameraIdleUpdateTwo(private val fragment: MapFragment) {
    /**
     * Suspends; call it only from a coroutine or another suspend function.
     */
    suspend fun run() {
        fragment.viewModel.updateAllClusters()
    }
}
