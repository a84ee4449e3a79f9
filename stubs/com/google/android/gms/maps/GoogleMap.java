// Stand-in for Google's com.google.android.gms.maps.GoogleMap, written for this project.
// It is not the real library: it draws nothing and does only what the app calls. It keeps
// the camera, the map type and the added markers and polylines so tests can observe them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The camera jumps to the new position at once, with no animation, and onCameraIdle is then
     * posted; the real map moves over time and calls onCameraIdle only when the motion stops.
     */
    public void animateCamera(CameraUpdate update) {
        LatLng target = cameraPosition.target;
        float zoom;
        if (update.target != null) {
            target = update.target;
            zoom = update.zoom;
        } else {
            zoom = cameraPosition.zoom + update.zoomDelta;
        }
        // Zoom is clamped to the fixed range 2 to 21 here, whereas the real map's limits depend on
        // the map type and the location; for example, zoom 21 followed by zoomIn stays 21.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        cameraPosition = new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnCameraIdleListener listener = cameraIdleListener;
                if (listener != null) {
                    listener.onCameraIdle();
                }
            }
        });
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The flag is only stored; the real map throws SecurityException when location permission has
     * not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }
}
