package com.weldenex.digital.compass.forandroid.util;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The formatting and conversion rules that the screens rest on. */
public class ConvertRulesTest {

    @Test
    public void degreesMinutesSecondsInBothLetterPositions() {
        assertArrayEquals(new String[]{"10°30'45 N", "3°15'0 W"}, ConvertData.getFormattedLocationInDegree(10.5125, -3.25));
        assertArrayEquals(new String[]{"N 10°30'45", "W  3°15'0"}, ComonUtils.getFormattedLocationInDegree(10.5125, -3.25));
        // Seconds round before the split, so 59.9999" carries into the next minute.
        assertArrayEquals(new String[]{"33°52'8 S", "151°12'33 E"}, ConvertData.getFormattedLocationInDegree(-33.8688, 151.2093));
        assertArrayEquals(new String[]{"1°0'0 N", "0°0'0 E"}, ConvertData.getFormattedLocationInDegree(0.99999999, 0));
        assertArrayEquals(new String[]{"10°30.750", "3°15.000"}, ConvertData.getFormattedLocationInDegreeMinutes(10.5125, -3.25));
        // Less than a degree south or west still names that hemisphere.
        assertArrayEquals(new String[]{"0°30'0 S", "0°15'0 W"}, ConvertData.getFormattedLocationInDegree(-0.5, -0.25));
        assertArrayEquals(new String[]{"S 0°30'0", "W  0°15'0"}, ComonUtils.getFormattedLocationInDegree(-0.5, -0.25));
    }

    @Test
    public void decodesAnEncodedPolyline() {
        List<LatLng> points = ConvertData.decodePolyLine("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
        assertEquals(new LatLng(43.252, -126.453), points.get(2));
        assertEquals(0, ConvertData.decodePolyLine("").size());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void truncatedPolylineThrows() {
        ConvertData.decodePolyLine("_p~iF");
    }

    @Test
    public void unitsHeadingsAndTheWeatherQuery() {
        assertEquals("1234.57", ConvertData.stringDistance(1234.561));
        assertEquals("5 km", ComonUtils.getSpannableString("5", "km").toString());
        assertEquals("5", ConvertData.getSpannableString("5", "").toString());
        assertEquals(38, ConverUtils.fahrenheitToCelcius(100));
        assertEquals(29.91, ConverUtils.millibarsToPoundsPerInch(1013), 0.01);
        assertEquals(16.0934, ConverUtils.milTokm(10), 1e-9);
        String[] labels = {"N", "NE", "NE", "E", "NW", "N", "N"};
        int[] headings = {22, 23, 68, 69, 338, 339, -5};
        for (int i = 0; i < headings.length; i++) {
            assertEquals(labels[i], ConverUtils.headingSymbol(headings[i]));
        }
        assertEquals("http://api.openweathermap.org/data/2.5/weather?lat=10.5&lon=-3.25&APPID=" + ApiKeyWeather.API_WEATHER_KEY,
                ApiKeyWeather.QUERY(10.5, -3.25));
    }
}
