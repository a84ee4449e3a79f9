/*
 * Declares a GET to the relative directions JSON path, sending origin, destination and mode as
 * query strings and parsing the reply into a PointsResponse.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionApi {
    @GET("maps/api/directions/json")
    Call<PointsResponse> getPoint(@Query("") String apiKey,
                                  @Query("origin") String origin,
                                  @Query("destination") String destinationLatLng,
                                  @Query("mode") String transportMode
    );
}
