// Stand-in for Google's com.google.android.gms.maps.OnMapReadyCallback, written for this
// project. It is not the real library: it does only what the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
