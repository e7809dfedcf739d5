// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The map a MapView shows: its markers, circles, camera, style, UI settings and listeners. Camera
 * moves finish on the main looper (moveStarted, then onFinish and cameraIdle); taps on the view
 * reach the marker and map click listeners, as clickMarker/clickMap do for tests.
 */
public class GoogleMap {
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveStartedListener { void onCameraMoveStarted(int reason); }
    public interface OnCameraMoveCanceledListener { void onCameraMoveCanceled(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idle = this::notifyIdle;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveCanceledListener cameraMoveCanceledListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private Runnable pendingMove;
    private CancelableCallback pendingCallback;

    GoogleMap(MapView view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        synchronized (markers) {
            markers.add(marker);
        }
        view.postInvalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, view);
        synchronized (circles) {
            circles.add(circle);
        }
        view.postInvalidate();
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        synchronized (circles) {
            circles.clear();
        }
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() { return uiSettings; }

    /** False when the style is not a JSON array of rules (the style is kept either way). */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        view.postInvalidate();
        if (style == null) return true;
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { cameraMoveStartedListener = listener; }
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) { cameraMoveCanceledListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    /** Jumps there now; the idle listener hears of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        startMove(REASON_DEVELOPER_ANIMATION);
        setCamera(update.apply(camera));
        handler.post(idle);
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    /** Arrives on the main looper, then onFinish and the idle listener; a newer move cancels it first. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        startMove(REASON_DEVELOPER_ANIMATION);
        final CameraPosition target = update.apply(camera);
        pendingCallback = callback;
        pendingMove = () -> {
            CancelableCallback finished = pendingCallback;
            pendingMove = null;
            pendingCallback = null;
            setCamera(target);
            if (finished != null) finished.onFinish();
            notifyIdle();
        };
        handler.post(pendingMove);
    }

    /** The markers now on the map (for tests). */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** The circles now on the map (for tests). */
    public List<Circle> getCircles() {
        synchronized (circles) {
            return new ArrayList<>(circles);
        }
    }

    /** The style last set (for tests). */
    public MapStyleOptions getMapStyle() { return style; }

    /**
     * A tap on a marker: its listener first; unless that consumed it, the camera moves to the
     * marker and its info window opens.
     */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        marker.showInfoWindow();
        return false;
    }

    /** A tap on the map away from markers. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** A tap at view pixel (x, y): the topmost visible marker whose image covers it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> onMap = getMarkers();
        Marker hit = null;
        for (Marker marker : onMap) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            Bitmap image = view.markerImage(marker);
            double[] p = projection.toScreen(marker.getPosition());
            double left = p[0] - marker.getAnchorU() * image.getWidth(), top = p[1] - marker.getAnchorV() * image.getHeight();
            if (x >= left && x <= left + image.getWidth() && y >= top && y <= top + image.getHeight()
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) clickMarker(hit); else clickMap(projection.fromScreen(x, y));
    }

    /** A drag starts: a running camera move is cancelled. */
    void gestureStarted() { startMove(REASON_GESTURE); }

    /** Drags the map by (dx, dy) pixels: what was at the centre plus (dx, dy) comes to the centre. */
    void scrollBy(float dx, float dy) {
        LatLng target = getProjection().fromScreen(view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy);
        setCamera(new CameraPosition.Builder(camera).target(target).build());
    }

    void gestureEnded() { notifyIdle(); }

    private void setCamera(CameraPosition position) {
        camera = new CameraPosition.Builder(position).zoom(Math.max(2f, Math.min(21f, position.zoom))).build();
        view.postInvalidate();
    }

    private void startMove(int reason) {
        handler.removeCallbacks(idle);
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
            CancelableCallback cancelled = pendingCallback;
            pendingMove = null;
            pendingCallback = null;
            if (cancelled != null) cancelled.onCancel();
            if (cameraMoveCanceledListener != null) cameraMoveCanceledListener.onCameraMoveCanceled();
        }
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
    }

    private void notifyIdle() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }
}
