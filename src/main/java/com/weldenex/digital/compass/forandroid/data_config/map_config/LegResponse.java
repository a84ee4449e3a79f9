/*
 * Gson target for one route leg, mapping the "distance" and "duration" JSON objects by their
 * annotated keys.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

/**
 * One leg of a route, with its distance and duration.
 */
public class LegResponse {
    @SerializedName("distance")
    private DistanceResponse distance;

    @SerializedName("duration")
    private DurationResponse duration;
}
