/*
 * Gson target for the polyline object; getPoints returns the "points" string as read, or null when
 * the JSON has no such key.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

/**
 * The route's encoded polyline, read by ConvertData.decodePolyLine.
 */
public class OverviewPolylineResponse {
    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
