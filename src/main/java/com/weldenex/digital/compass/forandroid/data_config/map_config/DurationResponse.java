/*
 * Holds one duration entry of a directions response, which Gson fills from its JSON text and value
 * keys.
 */
package com.weldenex.digital.compass.forandroid.data_config.map_config;

import com.google.gson.annotations.SerializedName;

public class DurationResponse {
    @SerializedName("text")
    private String textDuration;

    /**
     * Boxed Integer, so it stays null when the key is absent.
     */
    @SerializedName("value")
    private Integer value;

    public String getTextDuration() {
        return textDuration;
    }

    public void setTextDuration(String textDuration) {
        this.textDuration = textDuration;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
