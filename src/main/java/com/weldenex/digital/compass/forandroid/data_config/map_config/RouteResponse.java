/*
 * Models one route of a directions response: Gson fills the overview polyline and the list of legs
 * from their JSON keys.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteResponse {
    @SerializedName("overview_polyline")
    private OverviewPolylineResponse overviewPolyline;

    /**
     * Stays null, not empty, when the JSON has no legs array, so callers must check before
     * iterating.
     */
    @SerializedName("legs")
    private List<LegResponse> legs = null;

    public OverviewPolylineResponse getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(OverviewPolylineResponse overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public List<LegResponse> getLegs() {
        return legs;
    }

    public void setLegs(List<LegResponse> legs) {
        this.legs = legs;
    }
}
