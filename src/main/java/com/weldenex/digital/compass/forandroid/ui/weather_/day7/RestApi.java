/*
 * Builds Retrofit services for the forecast endpoint. The key sits inside the path constants
 * because annotation values must be compile-time constants, which is also why BASE_URL cannot
 * appear there. Both request methods share one path and differ only in the model Gson reads the
 * answer into.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.day7;

import com.weldenex.digital.compass.forandroid.data_config.RetrofitUtils;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.WeatherDailyModel;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.WeatherHourModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The forecast web API: forecast/{key}/{lat,lon}?units=&exclude=. The base URL can be set with the
 * system property compass.forecast.url.
 */
public class RestApi {
    /**
     * Read once when the class loads, so the property has to be set before RestApi is first used.
     */
    public static final String BASE_URL = System.getProperty("compass.forecast.url", "https://api.darksky.net/");
    public static final String API_FORECAST_KEY = "YOUR_DARK_SKY_API_KEY";

    public interface ForeCastService {
        @GET("forecast/" + API_FORECAST_KEY + "/{coordinates}")
        Call<WeatherDailyModel> getForeCastDaily(@Path("coordinates") String coordinates, @Query("units") String units,
                                                 @Query("exclude") String exclude);

        @GET("forecast/" + API_FORECAST_KEY + "/{coordinates}")
        Call<WeatherHourModel> getForeCastHourly(@Path("coordinates") String coordinates, @Query("units") String units,
                                                @Query("exclude") String exclude);
    }

    /**
     * Each call asks RetrofitUtils.create for a new service; getForeCastHour builds the same kind
     * of service.
     */
    public static ForeCastService getForeCastDaily() {
        return RetrofitUtils.create(BASE_URL, ForeCastService.class);
    }

    public static ForeCastService getForeCastHour() {
        return RetrofitUtils.create(BASE_URL, ForeCastService.class);
    }
}
