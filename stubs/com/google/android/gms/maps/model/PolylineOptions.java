// Stand-in for Google's com.google.android.gms.maps.model.PolylineOptions, written for this
// project. It is not the real library: it does only what the app calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    /**
     * When left unset, width stays 0 and color stays 0 (transparent) here, whereas the real
     * options default to a width of 10 and opaque black.
     */
    private float width;
    private int color;
    private boolean geodesic;
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
