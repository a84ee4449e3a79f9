package com.weldenex.digital.compass.forandroid.util;

public class ComonUtils {

    /**
     * Converts decimal degrees to degrees, minutes and whole seconds, with the hemisphere letter
     * first. For example, 10.5125 becomes 37845 s, which gives "N 10°30'45". The longitude string
     * has two spaces after its letter.
     */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        String[] resultPoint = new String[2];
        double latitudeDouble = latitude * 3600;
        double longitudeDouble = longitude * 3600;
        try {
            // Rounding to whole arc-seconds happens before the split, so the seconds part is never
            // fractional.
            int latSeconds = (int) Math.round(latitudeDouble);
            int latDegrees = latSeconds / 3600;
            // Integer division truncates toward zero, so degrees between -1 and 0 lose their sign;
            // the hemisphere is read from the input, and the remainder is made positive.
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

            resultPoint[0] = latDirection + " " + Math.abs(latDegrees) + "\u00B0" + (latitudeMinutes) + "\'"
                    + (int) latitudeSeconds;
            resultPoint[1] = longDirection + "  " + Math.abs(longDegrees) + "\u00B0" + (longitudeMinutes) + "\'"
                    + (int) longitudeSeconds;
        } catch (Exception e) {
            // The fallback returns a one-element array of fixed-width decimals, so callers
            // indexing [1] must check the length.
            resultPoint = new String[1];

            resultPoint[0] = String.format("%8.5f", latitude) + "  "
                    + String.format("%8.5f", longitude);

        }

        return resultPoint;
    }

    /**
     * Adds a single space before the unit only when the unit is non-empty; an empty meaning
     * returns just the value.
     */
    public static StringBuilder getSpannableString(String value, String meaning) {
        String valueMeaning = meaning.length() > 0 ? " " + meaning : meaning;
        StringBuilder wordToSpan = new StringBuilder();
        wordToSpan.append(value);
        wordToSpan.append(valueMeaning);

        return wordToSpan;
    }

}
