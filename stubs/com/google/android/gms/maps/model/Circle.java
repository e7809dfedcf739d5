// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.List;

/** A circle on the map; changes redraw the map view, remove() takes it off the map. */
public final class Circle {
    private final List<Circle> onMap;
    private final View mapView;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private List<PatternItem> strokePattern;
    private float zIndex;
    private boolean visible;

    /** Made by GoogleMap.addCircle: onMap is the map's circle list, mapView the view that draws it. */
    public Circle(CircleOptions options, List<Circle> onMap, View mapView) {
        this.onMap = onMap;
        this.mapView = mapView;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        strokePattern = options.getStrokePattern();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    private void changed() { mapView.postInvalidate(); }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; changed(); }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; changed(); }
    public float getStrokeWidth() { return strokeWidth; }
    public int getStrokeColor() { return strokeColor; }
    public List<PatternItem> getStrokePattern() { return strokePattern; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed(); }

    public void remove() {
        synchronized (onMap) {
            onMap.remove(this);
        }
        changed();
    }
}
