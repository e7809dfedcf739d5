// Stand-in for Play services fused location (com.google.android.gms.location), a device service that needs
// Google Play services: it hands on to the platform LocationManager (which Robolectric can feed).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fused location over the platform providers: high accuracy asks GPS and network, lower
 * priorities the network alone; the last location is the newest fix any provider kept.
 * The platform's SecurityException without location permission passes through.
 */
public class FusedLocationProviderClient {
    private static final String[] ALL_PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : ALL_PROVIDERS) {
            if (!locationManager.getAllProviders().contains(provider)) continue;
            Location fix = locationManager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
        }
        return Tasks.forResult(newest);
    }

    /**
     * Updates go to the callback on the looper (the caller's when null); while still registered it
     * first hears whether any wanted provider is on.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public void onProviderEnabled(String provider) { }

            @Override
            public void onProviderDisabled(String provider) { }
        };
        boolean available = false;
        String[] wanted = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : wanted) {
            if (!locationManager.getAllProviders().contains(provider)) continue;
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            available |= locationManager.isProviderEnabled(provider);
        }
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        final LocationAvailability availability = new LocationAvailability(available);
        final LocationListener registered = listener;
        new Handler(target).post(() -> {
            synchronized (listeners) {
                if (listeners.get(callback) != registered) return;
            }
            callback.onLocationAvailability(availability);
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
