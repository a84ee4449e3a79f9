// Stand-in for Google's com.google.android.gms.maps.UiSettings, written for this project.
// It is not the real library: the stand-in map draws no controls, so the flags change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
