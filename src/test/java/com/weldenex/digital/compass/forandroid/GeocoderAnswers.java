/*
 * Robolectric shadow that answers Geocoder calls from two static fields filled by Device; it
 * ignores maxResults and returns at most one address.
 */
package com.weldenex.digital.compass.forandroid;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's geocoder (registered in robolectric.properties): a point is named by the address
 * that Device gave, and a name finds the address given for it. Robolectric's own shadow answers no
 * name look-up made the blocking way, as the app makes it.
 */
@Implements(Geocoder.class)
public class GeocoderAnswers {
    static Address byPoint;
    static final Map<String, Address> byName = new HashMap<>();

    @Implementation
    protected static boolean isPresent() {
        // Reports a geocoder as present, so code that checks Geocoder.isPresent goes on to the
        // look-ups.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The coordinates are ignored: any point gets the same address, or an empty list before
        // Device gives a fix.
        return byPoint == null ? new ArrayList<Address>() : Collections.singletonList(byPoint);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Address address = byName.get(locationName);
        return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
    }

    /**
     * Robolectric calls this between tests, so one test's fix and names do not reach the next.
     */
    @Resetter
    public static void reset() {
        byPoint = null;
        byName.clear();
    }
}
