/*
 * Holds app-wide keys and constants, plus two mutable static flags. CompassMapView clears
 * IS_SENSOR when the accelerometer or magnetometer is missing. While IS_LOCK is true,
 * CompassMapView stops updating the heading, the arrow animation and the needle visibility.
 */
package com.weldenex.digital.compass.forandroid.util;

public class CompassCongfig {

    public static boolean IS_SENSOR = true;
    public static final String PACKAGE_NAME = "com.weldenex.digital.compass.forandroid";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY_ADDRESS = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String RESULT_DATA_KEY_ADDRESS_FULL = PACKAGE_NAME + ".RESULT_DATA_KEY_FULL";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public static final String API_GG_PLACE = "YOUR_GOOGLE_PLACES_API_KEY";

    public static final String MANGETIC = "mangetic";

    //setting
    public static String UNIT_MEASURE = "Unit of measure";
    public static String METRIC = "metric";
    /**
     * Name of the SharedPreferences file that ConvertData.saveSettings and getSetting read and
     * write.
     */
    public static String Pref = "PREF";
    public static boolean IS_LOCK = false;


}
