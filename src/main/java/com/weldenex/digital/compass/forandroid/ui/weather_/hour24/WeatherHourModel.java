package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

import java.util.List;

/**
 * The forecast answer as the hourly request reads it: current conditions and the hourly block.
 */
public class WeatherHourModel {
    private Currently currently;
    private Hourly hourly;

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public static class Hourly {
        private String summary;
        private List<HourlyData> data;

        public String getSummary() {
            return summary;
        }

        public List<HourlyData> getData() {
            return data;
        }
    }
}
