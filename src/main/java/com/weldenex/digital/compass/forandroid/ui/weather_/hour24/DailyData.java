/*
 * Gson target for one entry of the daily data array, with fields matched to JSON keys by name.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

/**
 * One day of the forecast. Times are Unix seconds.
 */
public class DailyData {
    private long time;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    /**
     * These are primitive fields, so a key missing from the JSON leaves 0, shown as "0°", rather
     * than null.
     */
    private double temperatureMax;
    private double temperatureMin;

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }
}
