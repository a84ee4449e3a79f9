/*
 * Gson root for the daily forecast request, with keys matched by field name; a block absent from
 * the answer leaves its field null.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

import java.util.List;

/**
 * The forecast answer as the daily request reads it: current conditions and the daily block.
 */
public class WeatherDailyModel {
    private Currently currently;
    private Daily daily;

    public Currently getCurrently() {
        return currently;
    }

    public Daily getDaily() {
        return daily;
    }

    public static class Daily {
        private String summary;
        /**
         * Null when the daily block has no data array; entries keep the answer's order.
         */
        private List<DailyData> data;

        public String getSummary() {
            return summary;
        }

        public List<DailyData> getData() {
            return data;
        }
    }
}
