/*
 * SupportMapFragment shared as one lazily created instance, made with double-checked locking on a
 * volatile field. Once the activity is created, it asks for the map only if a ready listener is
 * already set, and passes the map to whichever listener is set when it arrives.
 */
package com.galmetia.network.ui.map

import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

class MySupportMapFragment : SupportMapFragment() {
    interface MapReadyListener {
        fun onMapReady(googleMap: GoogleMap)
    }

    var readyListener: MapReadyListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readyListener?.let {
            getMapAsync {
                readyListener?.onMapReady(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @Volatile
        private var instance: MySupportMapFragment? = null

        fun getInstance() = instance ?: synchronized(this) { instance ?: MySupportMapFragment().also { instance = it } }
    }
}
