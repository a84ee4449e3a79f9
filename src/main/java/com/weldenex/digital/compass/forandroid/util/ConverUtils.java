/*
 * Unit conversions that each multiply by a fixed factor, for pressure, speed, distance and length.
 * Also Fahrenheit-to-Celsius with rounding, and a mapping from an integer heading in degrees to
 * one of eight compass-point labels.
 */
package com.weldenex.digital.compass.forandroid.util;

public class ConverUtils {

    public static double MILLIBARS_PER_IN = 0.0295301;
    public static double METERPERSECOND_TO_KMH = 3.6;
    public static double KMH_TO_MPH = 0.62;
    public static double METERPERSECOND_TO_MPH = 2.23;
    public static double METER_TO_MILE = 0.0006214;
    public static double METER_TO_KM = 0.001;
    public static double FEET_TO_METER = 0.3048;
    public static double METER_TO_FEET = 3.2808399;

    /**
     * For example, 1013 mbar gives about 29.91.
     */
    public static double millibarsToPoundsPerInch(double value) {
        return MILLIBARS_PER_IN * value;
    }

    public static double mpsToMph(double value) {
        return METERPERSECOND_TO_MPH * value;
    }

    public static double mpsToKmh(double value) {
        return METERPERSECOND_TO_KMH * value;
    }

    public static double milTokm(double value) {
        return 1.60934 * value;
    }

    public static double mphToKmh(double value) {
        return 1.609344 * value;
    }

    public static double meterToMiles(double value) {
        return METER_TO_MILE * value;
    }

    public static double meterToKm(double value) {
        return METER_TO_KM * value;
    }

    public static double feetToMeter(double value) {
        return FEET_TO_METER * value;
    }

    public static double meterToFeet(double value) {
        return METER_TO_FEET * value;
    }

    /**
     * The 5.0 keeps the division in floating point before rounding, so 100 gives 68 * 5/9 = 37.78,
     * returned as 38.
     */
    public static long fahrenheitToCelcius(int value) {
        return Math.round((value - 32) * (5.0 / 9.0));
    }

    public static String headingSymbol(int heading) {
        // Only 23 to 338 reach the inner branches, for example 45 gives NE. Everything else
        // returns N, so 339 to 359 and 0 to 22 wrap round to north, and so does an out-of-range
        // value such as 400 or -10.
        if (heading < 339 && heading > 22) {
            if (heading > 22 && heading <= 68) {
                return "NE";
            } else if (heading > 68 && heading <= 113) {
                return "E";
            } else if (heading > 113 && heading <= 158) {
                return "SE";
            } else if (heading > 158 && heading <= 203) {
                return "S";
            } else if (heading > 203 && heading <= 248) {
                return "SW";
            } else if (heading > 248 && heading <= 293) {
                return "W";
            } else if (heading > 293 && heading <= 338) {
                return "NW";
            } else {
                return "";
            }
        } else {
            return "N";
        }
    }
}
