// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.List;

/** A marker on the map; changes redraw the map view, remove() takes it off the map. */
public final class Marker {
    private static int nextId = 0;
    private final String id = "m" + nextId++;
    private final List<Marker> onMap;
    private final View mapView;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float zIndex;
    private boolean flat;
    private boolean visible = true;
    private float alpha = 1f;
    private float rotation = 0f;
    private Object tag;
    private boolean infoWindowShown = false;

    /** Made by GoogleMap.addMarker: onMap is the map's marker list, mapView the view that draws it. */
    public Marker(MarkerOptions options, List<Marker> onMap, View mapView) {
        this.onMap = onMap;
        this.mapView = mapView;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        zIndex = options.getZIndex();
        flat = options.isFlat();
    }

    private void changed() { mapView.postInvalidate(); }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; changed(); }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; changed(); }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; changed(); }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed(); }
    public boolean isFlat() { return flat; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed(); }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; changed(); }
    /** Degrees clockwise. */
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; changed(); }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /** At most one info window is open on a map: this one closes the others. */
    public void showInfoWindow() {
        synchronized (onMap) {
            for (Marker other : onMap) other.infoWindowShown = false;
        }
        infoWindowShown = onMap.contains(this);
    }

    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() {
        synchronized (onMap) {
            onMap.remove(this);
        }
        infoWindowShown = false;
        changed();
    }

    @Override
    public String toString() { return "Marker{" + id + " at " + position + ", visible=" + visible + ", tag=" + tag + "}"; }
}
