// Stand-in for Play services fused location (com.google.android.gms.location), a device service that needs
// Google Play services: it hands on to the platform LocationManager (which Robolectric can feed).
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) { }

    public void onLocationAvailability(LocationAvailability availability) { }
}
