/*
 * Holds the app's custom messaging permission name as a constant string.
 */
package com.weldenex.digital.compass.forandroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.weldenex.digital.compass.forandroid.permission.C2D_MESSAGE";
    }
}
