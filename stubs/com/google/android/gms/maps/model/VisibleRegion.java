// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps.model;

/** The map area on screen: its four corners (near = bottom of the view) and the box around them. */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
