/*
 * Holds one distance entry of a directions response, which Gson fills from its JSON text and value
 * keys.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

public class DistanceResponse {
    @SerializedName("text")
    private String textDistance;

    /**
     * Boxed Integer, so it stays null when the key is absent.
     */
    @SerializedName("value")
    private Integer value;

    public String getTextDistance() {
        return textDistance;
    }

    public void setTextDistance(String textDistance) {
        this.textDistance = textDistance;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

}
