/*
 * Holds one location string, written through setLocation.
 */
package com.weldenex.digital.compass.forandroid.util;

public class LocationModel {
    private String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
