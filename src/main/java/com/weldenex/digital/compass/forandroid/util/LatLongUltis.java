/*
 * Wraps a Geocoder built once with the device's default locale, so address lines come back in that
 * language. Both look-ups are blocking calls that ask for one result and turn failures into an
 * empty string or null.
 */
package com.weldenex.digital.compass.forandroid.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LatLongUltis {
    private Geocoder geocoder;

    public LatLongUltis(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * The first address line the geocoder gives for the point, or an empty string when it has
     * none or fails.
     */
    public String getName(LatLng latLng) {
        try {
            // A latitude outside -90 to 90 or a longitude outside -180 to 180 makes Geocoder throw
            // IllegalArgumentException, which is caught below.
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The point of the first geocoder match for the name, or null when nothing matches.
     */
    public LatLng getLocationForname(String name) {
        try {
            // A null name makes getFromLocationName throw IllegalArgumentException, which is
            // caught like a network IOException.
            List<Address> addresses = geocoder.getFromLocationName(name, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
