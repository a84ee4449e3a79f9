// Stand-in for Google's com.google.android.gms.location.places.Place, written for this
// project. It is not the real library: it declares only what the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();

    CharSequence getName();

    CharSequence getAddress();
}
