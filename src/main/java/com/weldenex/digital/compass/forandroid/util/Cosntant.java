/*
 * Two string key constants, each equal to its own field name.
 */
package com.weldenex.digital.compass.forandroid.util;

public class Cosntant {
    public static final String NAME_DATA_BASE = "NAME_DATA_BASE";
    public static final String RATED_IN_STORE = "RATED_IN_STORE";
}
