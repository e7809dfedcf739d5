// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels for a camera and a view size: Web Mercator, 256 dp wide at zoom 0, doubled at each
 * zoom level, the camera target in the view's centre, the map turned by the camera bearing.
 */
public final class Projection {
    private static final double EARTH_RADIUS_M = 6378137.0;
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double cos;
    private final double sin;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        centerX = worldX(camera.target.longitude);
        centerY = worldY(camera.target.latitude);
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
    }

    private double worldX(double longitude) { return (longitude + 180.0) / 360.0 * worldSize; }

    private double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    /** {x, y} on screen, taking the shorter way round the world. */
    double[] toScreen(LatLng point) {
        double dx = worldX(point.longitude) - centerX, dy = worldY(point.latitude) - centerY;
        if (dx > worldSize / 2) dx -= worldSize; else if (dx < -worldSize / 2) dx += worldSize;
        return new double[]{width / 2.0 + dx * cos + dy * sin, height / 2.0 - dx * sin + dy * cos};
    }

    LatLng fromScreen(double x, double y) {
        double sx = x - width / 2.0, sy = y - height / 2.0;
        double wx = centerX + sx * cos - sy * sin, wy = centerY + sx * sin + sy * cos;
        double longitude = wx / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new LatLng(latitude, longitude);
    }

    /** Pixels per metre at a latitude. */
    double pixelsPerMeter(double latitude) {
        return worldSize / (2 * Math.PI * EARTH_RADIUS_M * Math.cos(Math.toRadians(latitude)));
    }

    public Point toScreenLocation(LatLng location) {
        double[] p = toScreen(location);
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    public LatLng fromScreenLocation(Point point) { return fromScreen(point.x, point.y); }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreen(0, height), nearRight = fromScreen(width, height);
        LatLng farLeft = fromScreen(0, 0), farRight = fromScreen(width, 0);
        LatLng[] corners = {nearLeft, nearRight, farLeft, farRight};
        double south = 90, north = -90, west = 0, east = 0;
        for (LatLng c : corners) {
            south = Math.min(south, c.latitude);
            north = Math.max(north, c.latitude);
            double offset = c.longitude - camera.target.longitude;
            if (offset > 180) offset -= 360; else if (offset < -180) offset += 360;
            west = Math.min(west, offset);
            east = Math.max(east, offset);
        }
        LatLngBounds bounds = east - west >= 360
                ? new LatLngBounds(new LatLng(south, -180), new LatLng(north, 179.999999))
                : new LatLngBounds(new LatLng(south, camera.target.longitude + west), new LatLng(north, camera.target.longitude + east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
