// Stand-in for Play services fused location (com.google.android.gms.location), a device service that needs
// Google Play services: it hands on to the platform LocationManager (which Robolectric can feed).
package com.google.android.gms.location;

import android.location.Location;
import java.util.Collections;
import java.util.List;

/** Fixes delivered together, oldest first. */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) { this.locations = locations; }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    public Location getLastLocation() { return locations.isEmpty() ? null : locations.get(locations.size() - 1); }
    public List<Location> getLocations() { return locations; }
}
