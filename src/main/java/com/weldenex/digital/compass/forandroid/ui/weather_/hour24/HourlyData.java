/*
 * Gson target for one hourly entry; a missing key leaves a primitive field at 0 rather than null.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

/**
 * One hour of the forecast. The time is in Unix seconds.
 */
public class HourlyData {
    private long time;
    private String icon;
    private double temperature;

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperature() {
        return temperature;
    }
}
