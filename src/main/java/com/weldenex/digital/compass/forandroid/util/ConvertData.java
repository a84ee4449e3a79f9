/*
 * Static helpers around locations: two coordinate formatters that split a value into whole
 * seconds, locale-dependent distance text, and decoding of an encoded polyline into LatLng points.
 * Also string settings in the SharedPreferences file named by CompassCongfig.Pref, and hiding the
 * soft keyboard. No state is kept between calls.
 */
package com.weldenex.digital.compass.forandroid.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ConvertData {

    /**
     * Same split as ComonUtils, but with the hemisphere letter last. For example, 10.5125 and
     * -3.25 give "10°30'45 N" and "3°15'0 W".
     */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        String[] resultPoint = new String[2];
        double latitudeDouble = latitude * 3600;
        double longitudeDouble = longitude * 3600;
        try {
            // Rounding the total to whole seconds before splitting lets a carry reach the minutes
            // and degrees, so 10.99999 becomes 39600 s and prints 11°0'0 rather than 10°59'60.
            int latSeconds = (int) Math.round(latitudeDouble);
            int latDegrees = latSeconds / 3600;
            // For example, -0.5 gives -1800 s, which is 0 degrees with no sign and a remainder of
            // 1800, made positive, giving 30'. The result is "0°30'0 S", with the letter taken
            // from latitude itself, where exactly 0 counts as N or E.
            latSeconds = Math.abs(latSeconds % 3600);
            int latitudeMinutes = latSeconds / 60;
            double latitudeSeconds = latSeconds % 60;


            int longSeconds = (int) Math.round(longitudeDouble);
            int longDegrees = longSeconds / 3600;
            longSeconds = Math.abs(longSeconds % 3600);
            int longitudeMinutes = longSeconds / 60;
            double longitudeSeconds = longSeconds % 60;

            String latDirection;
            if (latitude >= 0) {
                latDirection = "N";
            } else {
                latDirection = "S";
            }
            String longDirection;
            if (longitude >= 0) {
                longDirection = "E";
            } else {
                longDirection = "W";
            }

            resultPoint[0] = Math.abs(latDegrees) + "\u00B0" + (latitudeMinutes) + "\'"
                    + (int) latitudeSeconds + " " + latDirection;
            resultPoint[1] = Math.abs(longDegrees) + "\u00B0" + (longitudeMinutes) + "\'"
                    + (int) longitudeSeconds + " " + longDirection;
        } catch (Exception e) {
            // After an exception the array has a single element holding both values to five
            // decimals, so callers must check its length before reading index 1.
            resultPoint = new String[1];

            resultPoint[0] = String.format("%8.5f", latitude) + "  "
                    + String.format("%8.5f", longitude);

        }

        return resultPoint;
    }

    /**
     * Degrees and decimal minutes to three places, with no hemisphere letter. Math.abs drops the
     * sign, so callers must track it themselves. For example, 10.5125 gives "10°30.750". Seconds
     * are rounded first, so the minutes move only in steps of 1/60.
     */
    public static String[] getFormattedLocationInDegreeMinutes(double latitude, double longitude) {
        String[] resultPoint = new String[2];
        double latitudeDouble = latitude * 3600;
        double longitudeDouble = longitude * 3600;
        try {
            int latSeconds = (int) Math.round(latitudeDouble);
            int latDegrees = latSeconds / 3600;
            latSeconds = Math.abs(latSeconds % 3600);
            // Dividing by 60.f keeps the leftover seconds as a fraction, so 1845 s gives 30.750
            // minutes.
            float latitudeMinutes = latSeconds / 60.f;


            int longSeconds = (int) Math.round(longitudeDouble);
            int longDegrees = longSeconds / 3600;
            longSeconds = Math.abs(longSeconds % 3600);
            float longitudeMinutes = longSeconds / 60.f;

            resultPoint[0] = Math.abs(latDegrees) + "\u00B0" + String.format("%.3f", latitudeMinutes);

            resultPoint[1] = Math.abs(longDegrees) + "\u00B0" + String.format("%.3f", longitudeMinutes);

        } catch (Exception e) {
            resultPoint = new String[1];
            resultPoint[0] = String.format("%8.5f", latitude) + "  "
                    + String.format("%8.5f", longitude);
        }

        return resultPoint;
    }

    public static StringBuilder getSpannableString(String value, String meaning) {
        // A space is added only when meaning is non-empty, so ("12", "km") gives "12 km" and
        // ("12", "") gives "12"; a null meaning throws.
        String valueMeaning = meaning.length() > 0 ? " " + meaning : meaning;
        StringBuilder wordToSpan = new StringBuilder();
        wordToSpan.append(value);
        wordToSpan.append(valueMeaning);
        return wordToSpan;
    }

    public static String stringDistance(double distance) {
        // The format follows the default locale, so the decimal separator may be a comma. UP
        // rounds away from zero and grouping is off, so 1.231 gives 1.24 and 12345.6 stays
        // 12345.6.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        nf.setGroupingUsed(false);
        return nf.format(distance);
    }

    /**
     * Each point is stored as a delta from the previous one; the deltas are summed into lat and
     * lng and divided by 1E5 to give degrees. An empty string gives an empty list, and a string
     * that ends partway through a value throws StringIndexOutOfBoundsException.
     */
    public static List<LatLng> decodePolyLine(final String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Subtracting 63 gives a 5-bit chunk plus 0x20 as a flag that more chunks follow;
                // the chunks are placed low bits first.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative value: a result of 4 gives 2, while 3 gives ~1 = -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            decoded.add(p);
        }
        return decoded;
    }

    //side of config
    public static void saveSettings(Context context, String name, String val) {
        // commit() writes synchronously, blocking the calling thread until the file is saved.
        context.getSharedPreferences(CompassCongfig.Pref, Context.MODE_PRIVATE).edit().putString(name, val).commit();
    }

    public static String getSetting(Context context, String name) {
        // A missing key comes back as an empty string, not null.
        return context.getSharedPreferences(CompassCongfig.Pref, Context.MODE_PRIVATE).getString(name, "");
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }
}
