// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move: from the current position to the one it gives. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
