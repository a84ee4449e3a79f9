/*
 * Builds requests for two web services. QUERY joins an OpenWeatherMap current-weather URL from the
 * coordinates and the key constant. getDataDirection builds a directions Call through a
 * DirectionApi client aimed at URL_API_AUTOCOMPLETE.
 */
package com.weldenex.digital.compass.forandroid.util;

import com.weldenex.digital.compass.forandroid.data_config.RetrofitUtils;
import com.weldenex.digital.compass.forandroid.data_config.map_config.DirectionApi;
import com.weldenex.digital.compass.forandroid.data_config.map_config.PointsResponse;

import retrofit2.Call;

public class ApiKeyWeather {

    public final static String API_WEATHER_KEY = "YOUR_OPENWEATHERMAP_API_KEY";

    public static String QUERY(double lat, double lng) {
        String apiWeather = "http://api.openweathermap.org/data/2.5/weather?";
        // The doubles go through Double.toString with no URL encoding, so a tiny value such as
        // 0.0001 appears as 1.0E-4.
        String query = apiWeather + "lat=" + lat + "&lon=" + lng;
        return query + "&APPID=" + API_WEATHER_KEY;
    }

    /**
     * The system property compass.api.url can point it elsewhere.
     */
    public static final String URL_API_AUTOCOMPLETE = System.getProperty("compass.api.url", "https://maps.googleapis.com/");

    public static Call<PointsResponse> getDataDirection(String apiKey, String origin, String destination, String mode) {
        DirectionApi api = RetrofitUtils.create(URL_API_AUTOCOMPLETE, DirectionApi.class);
        // The Call is only built here; nothing is sent until the caller executes or enqueues it.
        return api.getPoint(apiKey, origin, destination, mode);
    }

}
