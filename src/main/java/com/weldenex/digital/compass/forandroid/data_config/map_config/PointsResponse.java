/*
 * Gson fills this from the whole directions answer, with keys mapped by the annotations; each
 * route becomes a RouteResponse in JSON order.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the directions JSON: its status and routes.
 */
public class PointsResponse {
    @SerializedName("status")
    private String status;

    /**
     * Null rather than empty when the answer has no "routes" key.
     */
    @SerializedName("routes")
    private List<RouteResponse> routes;

    public String getStatus() {
        return status;
    }

    public List<RouteResponse> getRoutes() {
        return routes;
    }
}
