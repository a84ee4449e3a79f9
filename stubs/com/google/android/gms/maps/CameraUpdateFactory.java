// Stand-in for Google's com.google.android.gms.maps.CameraUpdateFactory, written for this
// project. It is not the real library: it does only what the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 0, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, 0, -1);
    }
}
