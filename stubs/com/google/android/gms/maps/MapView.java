// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one GoogleMap plainly: a land-coloured background, circles, then markers by z-index. A tap
 * goes to the marker under it or to the map; a drag scrolls the camera while scroll gestures are on.
 */
public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.camera";
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Bitmap defaultMarker;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (saved != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(saved[0], saved[1]), (float) saved[2], (float) saved[3], (float) saved[4])));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    /** Hands the map over on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    // Nothing runs in the background between draws, so there is nothing to start, stop or free.
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onLowMemory() { }

    /** A marker's image: its icon, or a plain red dot when it has none. */
    Bitmap markerImage(Marker marker) {
        Bitmap image = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        if (image != null) return image;
        // When a marker has no icon, this stub draws a small red dot rather than the SDK's red
        // pin.
        if (defaultMarker == null) {
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            defaultMarker = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
            red.setColor(Color.rgb(234, 67, 53));
            new Canvas(defaultMarker).drawCircle(size / 2f, size / 2f, size / 2f, red);
        }
        return defaultMarker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(229, 227, 223));
        Projection projection = map.getProjection();
        float bearing = map.getCameraPosition().bearing;
        List<Circle> circles = map.getCircles();
        Collections.sort(circles, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Circle circle : circles) {
            if (!circle.isVisible() || circle.getCenter() == null) continue;
            double[] p = projection.toScreen(circle.getCenter());
            // Only the outline is drawn here; a circle's fill colour is never painted, whereas the
            // Maps SDK fills the circle with it.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circle.getStrokeColor());
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setPathEffect(dashes(circle.getStrokePattern()));
            canvas.drawCircle((float) p[0], (float) p[1],
                    (float) (circle.getRadius() * projection.pixelsPerMeter(circle.getCenter().latitude)), paint);
            paint.setPathEffect(null);
        }
        List<Marker> markers = map.getMarkers();
        Collections.sort(markers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            Bitmap image = markerImage(marker);
            double[] p = projection.toScreen(marker.getPosition());
            canvas.save();
            canvas.translate((float) p[0], (float) p[1]);
            canvas.rotate(marker.isFlat() ? marker.getRotation() - bearing : marker.getRotation());
            paint.setAlpha(Math.round(marker.getAlpha() * 255));
            canvas.drawBitmap(image, -marker.getAnchorU() * image.getWidth(), -marker.getAnchorV() * image.getHeight(), paint);
            paint.setAlpha(255);
            canvas.restore();
        }
    }

    private static DashPathEffect dashes(List<PatternItem> pattern) {
        if (pattern == null || pattern.isEmpty()) return null;
        List<Float> lengths = new ArrayList<>();
        for (PatternItem item : pattern) {
            // intervals alternate dash, gap, dash, ...: two of a kind in a row get an empty one between
            if ((item instanceof Dash) != (lengths.size() % 2 == 0)) lengths.add(0f);
            lengths.add(item.length);
        }
        if (lengths.size() % 2 == 1) lengths.add(0f);
        float[] intervals = new float[lengths.size()];
        for (int i = 0; i < intervals.length; i++) intervals[i] = lengths.get(i);
        return new DashPathEffect(intervals, 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger drags are handled; pinch zoom, rotation and tilt never happen
                // even while UiSettings turns them on, unlike the Maps SDK, and a drag stops at
                // release with no fling.
                if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) map.scrollBy(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.gestureEnded();
                } else {
                    performClick();
                    map.tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.gestureEnded();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
