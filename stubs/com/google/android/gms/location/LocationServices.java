// Stand-in for Play services fused location (com.google.android.gms.location), a device service that needs
// Google Play services: it hands on to the platform LocationManager (which Robolectric can feed).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
