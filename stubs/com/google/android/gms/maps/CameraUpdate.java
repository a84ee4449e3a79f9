// Stand-in for Google's com.google.android.gms.maps.CameraUpdate, written for this project.
// It is not the real library: it does only what the app calls. An update either moves the
// camera to a target at a zoom level, or changes the zoom by a delta.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float zoomDelta;

    CameraUpdate(LatLng target, float zoom, float zoomDelta) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }
}
