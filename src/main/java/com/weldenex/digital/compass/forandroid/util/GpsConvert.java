/*
 * Reads a stored fix from the LocationManager without requesting updates; the manager is fetched
 * once in the constructor and reused by every getLocation call.
 */
package com.weldenex.digital.compass.forandroid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsConvert {
    private LocationManager locationManager;

    public GpsConvert(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last known fix of an enabled provider, GPS first and then network, or null when neither
     * has one. No new update is requested.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location location = null;
        try {
            // Disabled providers are skipped, so a stored fix from a switched-off provider is not
            // returned.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Network is tried only when GPS gave nothing; the age of a fix is not compared, so an
            // old GPS fix wins over a newer network one.
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix to read.
            return null;
        }
        return location;
    }
}
