/*
 * Gson target for current conditions, read by field name, so each field name has to match its JSON
 * key.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

/**
 * The forecast's "currently" block. Boxed, so a value missing from the JSON stays null.
 */
public class Currently {
    private String summary;
    private String icon;
    /**
     * Unboxing a null one of these into a double throws NullPointerException, so a caller has to
     * check for null first.
     */
    private Double temperature;
    private Double humidity;
    private Double pressure;
    private Double windSpeed;
    private Double visibility;

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Double getVisibility() {
        return visibility;
    }
}
